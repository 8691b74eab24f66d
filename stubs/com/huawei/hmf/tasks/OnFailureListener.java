/*
 * Stand-in for HMF's OnFailureListener (not served by any registry reached here).
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
