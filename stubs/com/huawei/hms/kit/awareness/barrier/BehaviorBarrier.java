/*
 * Stand-in for HMS Core's BehaviorBarrier (not served by any registry reached here). Behaviour
 * barriers need the activity-recognition permission.
 */
package com.huawei.hms.kit.awareness.barrier;

import android.Manifest;

import java.util.Arrays;

public final class BehaviorBarrier {
    private BehaviorBarrier() {
    }

    public static AwarenessBarrier keeping(int... behaviorTypes) {
        return new AwarenessBarrier("behavior keeping " + Arrays.toString(behaviorTypes),
                Manifest.permission.ACTIVITY_RECOGNITION);
    }

    public static AwarenessBarrier beginning(int... behaviorTypes) {
        return new AwarenessBarrier("behavior beginning " + Arrays.toString(behaviorTypes),
                Manifest.permission.ACTIVITY_RECOGNITION);
    }
}
