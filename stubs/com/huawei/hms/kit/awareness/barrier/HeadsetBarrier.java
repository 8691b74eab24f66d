/*
 * Stand-in for HMS Core's HeadsetBarrier (not served by any registry reached here).
 */
package com.huawei.hms.kit.awareness.barrier;

public final class HeadsetBarrier {
    private HeadsetBarrier() {
    }

    public static AwarenessBarrier connecting() {
        return new AwarenessBarrier("headset connecting");
    }
}
