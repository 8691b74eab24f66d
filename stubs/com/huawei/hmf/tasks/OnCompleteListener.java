/*
 * Stand-in for HMF's OnCompleteListener (not served by any registry reached here).
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
