// Stand-in for the HMS hmf tasks SDK (com.huawei.hmf.tasks): called when a Task succeeds.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
