/*
 * Stand-in for HMS Core's AwarenessBarrier (not served by any registry reached here): a barrier is
 * the condition it waits for, and two barriers with the same condition are equal. A barrier may
 * need a permission that the app must hold for the service to add it.
 */
package com.huawei.hms.kit.awareness.barrier;

public class AwarenessBarrier {
    private final String condition;
    final String permission;

    AwarenessBarrier(String condition) {
        this(condition, null);
    }

    AwarenessBarrier(String condition, String permission) {
        this.condition = condition;
        this.permission = permission;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AwarenessBarrier && condition.equals(((AwarenessBarrier) other).condition);
    }

    @Override
    public int hashCode() {
        return condition.hashCode();
    }

    @Override
    public String toString() {
        return condition;
    }
}
