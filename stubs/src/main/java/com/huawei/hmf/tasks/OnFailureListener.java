// Stand-in for the HMS hmf tasks SDK (com.huawei.hmf.tasks): called when a Task fails.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
