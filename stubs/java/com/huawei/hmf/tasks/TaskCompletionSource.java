// Stand-in for the HMF tasks class TaskCompletionSource: sets the result, failure or cancellation of its task.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public void setCanceled() {
        task.setCanceled();
    }
}
