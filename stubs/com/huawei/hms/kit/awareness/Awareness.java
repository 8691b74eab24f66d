/*
 * Stand-in for HMS Core's Awareness kit entry point (not served by any registry reached here).
 */
package com.huawei.hms.kit.awareness;

import android.content.Context;

public final class Awareness {
    private Awareness() {
    }

    public static BarrierClient getBarrierClient(Context context) {
        return new BarrierClient(context.getApplicationContext());
    }
}
