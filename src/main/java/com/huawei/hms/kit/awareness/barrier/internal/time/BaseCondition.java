package com.huawei.hms.kit.awareness.barrier.internal.time;

import com.huawei.hms.kit.awareness.barrier.internal.type.ConditionType;

/**
 * Base of the conditions a barrier is checked against.
 */
public abstract class BaseCondition {
    /**
     * Tells whether the condition holds all the data it needs.
     *
     * @return true when it does
     */
    public abstract boolean isValid();

    /**
     * Gives the kind of the condition.
     *
     * @return the condition type
     */
    public abstract ConditionType getType();
}
