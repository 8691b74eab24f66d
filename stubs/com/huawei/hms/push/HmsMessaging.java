/*
 * Stand-in for HMS Core's HmsMessaging (not served by any registry reached here): turning push
 * on always succeeds.
 */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    /**
     * Always succeeds at once; the real call can fail.
     */
    public Task<Void> turnOnPush() {
        return new Task<>(null, null);
    }
}
