package com.huawei.hvi.ability.util.concurrent;

import android.os.AsyncTask;

import androidx.annotation.MainThread;

/**
 * 当无子类可使用的情况下, 该类可以自动执行, <p>
 * 避免了继承关系, 耦合更加松散, 更加灵活<p>
 * 此类有一个缺陷就是需要自行管理好对外引用问题, 否则执行任务的线程会发生泄露问题
 *
 *
 */
public abstract class AutoAsyncTaskBase<Params, Progress, Result> {
    /**
     * Null until a subclass constructor sets it. Every method then does nothing, and cancel and
     * isCancelled return false.
     */
    public InnerWorkAsyncTask<Params, Progress, Result> innerTask;

    /**
     * 以后台优先级提交任务, 使用默认分组
     */
    @MainThread
    public final AutoAsyncTaskBase<Params, Progress, Result> backgroundSubmit(Params... params) {
        // Returns this wrapper, not the inner task, so calls chain on the same object.
        if (innerTask != null) {
            innerTask.backgroundSubmit(params);
        }
        return this;
    }

    /**
     * 取消任务
     *
     * @param mayInterruptIfRunning True if the thread executing this task should be interrupted;
     *                              otherwise, in-progress tasks are allowed to complete.
     * @return False if the task could not be cancelled,
     * typically because it has already completed normally;<p>
     * True otherwise, task not be interrupt behaviors may be dependent on the interrupt implementation
     * @see #cancel(boolean)
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // False when there is no inner task, the same answer as for a task that could not be
        // cancelled.
        return innerTask != null ? innerTask.cancel(mayInterruptIfRunning) : false;
    }

    /**
     * 以紧急优先级提交任务, 使用默认分组
     */
    @MainThread
    public final AutoAsyncTaskBase<Params, Progress, Result> emergencySubmit(Params... params) {
        if (innerTask != null) {
            innerTask.emergencySubmit(params);
        }
        return this;
    }

    /**
     * 该方法标识任务是否被取消了
     *
     * @return True if this task was cancelled before it completed normally
     * @see #isCancelled()
     */
    public final boolean isCancelled() {
        return innerTask != null ? innerTask.isCancelled() : false;
    }

    /**
     * Runs on the main thread, posted through AsyncTaskBase's handler.
     */
    @MainThread
    public void onCallbackResult(Result result) {
    }

    /**
     * @see AsyncTask#doInBackground(Object[])
     */
    public abstract Result onExecute(Params... params);

    /**
     * @see AsyncTask#onPostExecute(Object)
     */
    @MainThread
    public void onPostExecute(Result result) {
    }

    /**
     * @see AsyncTask#onPreExecute()
     */
    @MainThread
    public void onPreExecute() {
    }

    /**
     * @see AsyncTask#onProgressUpdate(Object[])
     */
    @MainThread
    public void onProgressUpdate(Progress... values) {
    }

    /**
     * @see AsyncTaskBase#publishCallbackResult(Object)
     */
    public final void publishCallbackResult(Result result) {
        if (innerTask != null) {
            innerTask.publishCallbackResult(result);
        }
    }

    /**
     * @see AsyncTask#publishProgress(Object[])
     */
    public final void publishProgress(Progress... values) {
        if (innerTask != null) {
            // AsyncTask.publishProgress is protected final, so the inner task exposes it through
            // publishProgressInner.
            innerTask.publishProgressInner(values);
        }
    }

    /**
     * 以普通优先级提交任务, 使用默认分组
     */
    @MainThread
    public final AutoAsyncTaskBase<Params, Progress, Result> submit(final Params... params) {
        if (innerTask != null) {
            innerTask.submit(params);
        }
        return this;
    }

    /**
     * 以普通优先级提交任务, 并加入指定组别
     */
    @MainThread
    public final AutoAsyncTaskBase<Params, Progress, Result> submitWithGroup(String group, Params... params) {
        if (innerTask != null) {
            innerTask.submitWithGroup(group, params);
        }
        return this;
    }
}
