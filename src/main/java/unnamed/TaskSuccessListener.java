/*
 * Runs an OnSuccessListener on a given executor when a task finishes successfully and was not
 * cancelled. The callback is read and invoked under the same lock that cancel uses to null it. So
 * once cancel returns, no later run invokes the callback, and cancel waits while a callback is
 * running.
 */
package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import java.util.concurrent.Executor;

public final class TaskSuccessListener<TResult> implements CancellableTask2<TResult> {

    public final Object lock = new Object();


    public OnSuccessListener<TResult> callback;

    public Executor executor;

    public TaskSuccessListener(final Executor executor2, final OnSuccessListener<TResult> callback) {
        this.callback = callback;
        this.executor = executor2;
    }

    /**
     * Accessors the runnable uses to reach the lock and the callback.
     */
    public static Object getLock(TaskSuccessListener listener) {
        return listener.lock;
    }

    public static OnSuccessListener getCallback(TaskSuccessListener listener) {
        return listener.callback;
    }

    @Override // unnamed.CancellableTask2
    public final void cancel() {
        synchronized (this.lock) {
            this.callback = null;
        }
    }

    @Override // unnamed.CancellableTask2
    public final void onComplete(final Task<TResult> task) {
        // Failed or cancelled tasks produce no callback, and nothing is sent to the executor.
        if (!task.isSuccessful() || task.isCanceled()) {
            return;
        }
        this.executor.execute(new Runnable() {
            public final void run() {
                synchronized (TaskSuccessListener.getLock(TaskSuccessListener.this)) {
                    if (TaskSuccessListener.getCallback(TaskSuccessListener.this) != null) {
                        TaskSuccessListener.getCallback(TaskSuccessListener.this).onSuccess(task.getResult());
                    }
                }
            }
        });
    }
}
