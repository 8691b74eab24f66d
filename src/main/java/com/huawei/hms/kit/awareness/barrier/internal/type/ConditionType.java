/*
 * Names the single kind of barrier condition, a time condition.
 */
package com.huawei.hms.kit.awareness.barrier.internal.type;

/**
 * Kinds of barrier conditions.
 */
public enum ConditionType {
    TIME
}
