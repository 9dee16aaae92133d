// Stand-in for the HMF tasks interface OnCompleteListener: told when a task has ended either way.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
