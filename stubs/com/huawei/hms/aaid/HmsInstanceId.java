/*
 * Stand-in for HMS Core's HmsInstanceId, the push server's token service (not served by any
 * registry reached here). The token is computed from the app's package, the app id and the scope.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Gives the push token of this app for the app id and scope; an empty app id fails.
     */
    public String getToken(String appId, String scope) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("app id is empty");
        }
        String key = context.getPackageName() + "/" + appId + "/" + scope;
        // Unlike HMS Core, which asks the push server for the token, this stub derives the same
        // token locally from the same inputs.
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
