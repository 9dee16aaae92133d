/*
 * Extends AsyncTask so each task runs on a pool that ThreadPoolUtil picks from a group and a
 * priority of 1, 5 or 10, and the priority travels with the arguments in a
 * PriorityAndParamsWrapper. doInBackground unwraps it, lowers the worker thread's priority for
 * priority 1, and passes the real arguments to onExecute. While running, a task can call
 * publishCallbackResult to deliver results to onCallbackResult on the main thread through its own
 * main-looper Handler. Delivery is skipped once the task is cancelled.
 */
package com.huawei.hvi.ability.util.concurrent;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.MainThread;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 带优先级的异步任务
 *
 *
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<PriorityAndParamsWrapper<Params>, Progress, Result> {
    public static final String TAG = "AsyncTaskBase";

    /**
     * MainHandler handles only this message code; any other code is ignored.
     */
    public static final int MESSAGE_CALLBACK_RESULT = 58;

    /**
     * 主线程handler, 用于在主线程回调结果
     */
    public final Handler mainHandler = new MainHandler();

    /**
     * 以后台优先级(1)提交任务, 使用默认分组
     */
    @MainThread
    public final AsyncTaskBase<Params, Progress, Result> backgroundSubmit(Params... params) {
        // The cast holds because AsyncTask.executeOnExecutor returns the task itself.
        return (AsyncTaskBase<Params, Progress, Result>) executeOnExecutor(ThreadPoolUtil.getThreadPool(null, 1), PriorityAndParamsWrapper.from(1, params));
    }

    /**
     * 以紧急优先级(10)提交任务, 使用默认分组
     */
    @MainThread
    public final AsyncTaskBase<Params, Progress, Result> emergencySubmit(Params... params) {
        return (AsyncTaskBase<Params, Progress, Result>) executeOnExecutor(ThreadPoolUtil.getThreadPool(null, 10), PriorityAndParamsWrapper.from(10, params));
    }

    /**
     * 提交异步任务，在UI线程通知
     *
     * @param result 异步执行结果
     */
    public final void publishCallbackResult(Result result) {
        if (isCancelled()) {
            Logger.i(TAG, "asyncTask already canceled");
            return;
        }
        // The cancel check is repeated in MainHandler because the task may be cancelled between
        // posting the message and handling it.
        mainHandler.obtainMessage(MESSAGE_CALLBACK_RESULT, new AsyncTaskCallbackResult<Result>(this, result)).sendToTarget();
    }

    /**
     * Empty by default; it runs on the main thread once for each published result.
     */
    public void onCallbackResult(Result result) {

    }

    /**
     * 以普通优先级(5)提交任务, 使用默认分组
     */
    @MainThread
    public final AsyncTaskBase<Params, Progress, Result> submit(final Params... params) {
        return (AsyncTaskBase<Params, Progress, Result>) executeOnExecutor(ThreadPoolUtil.getThreadPool(null, 5), PriorityAndParamsWrapper.from(5, params));
    }

    /**
     * 以普通优先级(5)提交任务, 并加入指定组别
     */
    @MainThread
    public final AsyncTaskBase<Params, Progress, Result> submitWithGroup(String group, Params... params) {
        return (AsyncTaskBase<Params, Progress, Result>) executeOnExecutor(ThreadPoolUtil.getThreadPool(group, 5), PriorityAndParamsWrapper.from(5, params));
    }

    @Override
    public final Result doInBackground(PriorityAndParamsWrapper<Params>... params) {
        // Only the first wrapper is used; every submit method passes exactly one.
        if (params == null || params.length <= 0) {
            Logger.e(TAG, "params is null, or zero length");
            return null;
        }
        // 后台优先级的任务以后台线程优先级执行
        Process.setThreadPriority(params[0].getPriority() == 1 ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
        // Priority 1 ran with THREAD_PRIORITY_BACKGROUND and priorities 5 and 10 with
        // THREAD_PRIORITY_DEFAULT; only the unwrapped arguments reach onExecute.
        return onExecute(params[0].getActualParams());
    }

    /**
     * @see #doInBackground(Params... params)
     */
    public abstract Result onExecute(Params... params);

    /**
     * 异步任务回调结果封装
     *
     * @param <Result> 结果类型
     */
    public static class AsyncTaskCallbackResult<Result> {
        public final AsyncTaskBase task;

        public final Result result;

        public AsyncTaskCallbackResult(AsyncTaskBase task, Result result) {
            this.task = task;
            this.result = result;
        }
    }

    public static class MainHandler extends Handler {
        public MainHandler() {
            // Bound to the main looper, so handleMessage runs on the main thread whichever thread
            // sent the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CALLBACK_RESULT:
                    // instanceof already rejects null, and any object of another type is dropped
                    // with the same log line.
                    if (msg.obj == null || !(msg.obj instanceof AsyncTaskCallbackResult)) {
                        Logger.e(TAG, "callback obj is null");
                        return;
                    }

                    AsyncTaskCallbackResult callbackObj = (AsyncTaskCallbackResult) msg.obj;
                    AsyncTask task = callbackObj.task;
                    if (task == null) {
                        Logger.e(TAG, "asyncTask in result is null");
                        return;
                    }

                    if (task.isCancelled()) {
                        Logger.i(TAG, "asyncTask already canceled");
                        return;
                    }

                    // The raw types let the result reach onCallbackResult without a type check; it
                    // is the Result that the publishing task passed in.
                    callbackObj.task.onCallbackResult(callbackObj.result);
                    break;

                default:
                    break;
            }
        }
    }
}
