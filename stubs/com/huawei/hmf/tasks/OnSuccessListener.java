/*
 * Stand-in for HMF's OnSuccessListener (not served by any registry reached here).
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
