/*
 * Holds static array checks, and the private constructor stops the class from being instantiated.
 */
package com.huawei.hms.kit.awareness.barrier.internal.util;

/**
 * Array helpers.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Tells whether an array is null or has no items.
     *
     * @param array the array
     * @return true for a null or empty array
     */
    public static boolean isEmpty(String[] array) {
        // Null is tested first, so the length is never read on a null array.
        return array == null || array.length == 0;
    }
}
