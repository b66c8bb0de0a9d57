// Stand-in for the HMS hmf tasks SDK (com.huawei.hmf.tasks): called when a Task ends either way.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
