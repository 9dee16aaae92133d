// Stand-in for the HMF tasks interface OnSuccessListener: gets a task's result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
