// Stand-in for the HMF tasks interface OnFailureListener: gets a task's failure.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
