/*
 * Stand-in for HMS Core's ZenModeBarrier (not served by any registry reached here).
 */
package com.huawei.hms.kit.awareness.barrier;

public final class ZenModeBarrier {
    private ZenModeBarrier() {
    }

    public static AwarenessBarrier exit() {
        return new AwarenessBarrier("zen mode exit");
    }
}
