/*
 * Stand-in for HMS Core's AwarenessBarrier (not served by any registry reached here): a barrier is
 * the condition it waits for, and two barriers with the same condition are equal.
 */
package com.huawei.hms.kit.awareness.barrier;

public class AwarenessBarrier {
    private final String condition;

    AwarenessBarrier(String condition) {
        this.condition = condition;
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
