/*
 * Runs a subclass's onExecute on a pooled background thread and hands its result to the main
 * thread only when the subclass asks for it. A submit method picks a pool through ThreadPoolUtil2
 * and wraps the arguments in TaskParams with a type number. doInBackground reads that type to set
 * the thread priority, then unwraps the arguments for onExecute. publishCallbackResult posts the
 * result through a per-instance handler on the main looper, which calls onCallbackResult unless
 * the task has been cancelled by then.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.MainThread;

/**
 * 线程池对象AsyncTask子类基类
 *
 * <p>Input: InputParams, Progress, OutputResult <p>
 * <p>Progress: 不使用</p>
 * <p>其他特性：</p>
 * <p>1. 使用{@link ThreadPoolUtil2}结合{@link TaskParams}来运行，根据任务类型决定线程池及线程优先级</p>
 * <p>2. 回调结果</br>使用{@link #publishCallbackResult(Object)}回调，交由子类决定在何时回调</p>
 */
public abstract class BaseAsyncTask<Params, Progress, OutputResult> extends
        AsyncTask<TaskParams<Params>, Progress, OutputResult> {
    public static final String TAG = "AsyncTaskBase";

    /**
     * The what code CallbackHandler accepts; messages with any other code are ignored.
     */
    public static final int MSG_CALLBACK_RESULT = 58;

    /**
     * Bound to the main looper in its constructor, so a task may be created on any thread while
     * callbacks still arrive on the main thread.
     */
    public final Handler callbackHandler = new CallbackHandler();

    /**
     * 执行任务
     */
    @Override
    public final OutputResult doInBackground(TaskParams<Params>... taskParams) {
        // Only the first TaskParams is read and further elements are ignored. Null or empty input
        // yields a null result without calling onExecute.
        if (taskParams == null || taskParams.length < 1) {
            AppLog.e(TAG, "params is null, or zero length");
            return null;
        }

        // 类型为1的任务以后台优先级运行
        Process.setThreadPriority(
                taskParams[0].getTaskType() == 1 ? Process.THREAD_PRIORITY_BACKGROUND
                        : Process.THREAD_PRIORITY_DEFAULT);

        // The priority is set on every run, so a reused pool thread left at background priority by
        // a type-1 task goes back to default for type 5 or 10 before onExecute starts.
        return onExecute(taskParams[0].getParams());
    }

    /**
     * 运行在后台线程的逻辑
     */
    public abstract OutputResult onExecute(Params... params);

    /**
     * <p>[子类可覆盖] </p>
     * <p>在UI线程中执行结果回调</p>
     *
     * @param result {@link #onExecute(Object[])}异步返回到结果
     */
    public void onCallbackResult(OutputResult result) {
    }

    /**
     * 以后台优先级提交一个BaseAsyncTask到线程池中执行
     *
     * @param params BaseAsyncTask.doInBackground的参数
     * @return 执行的BaseAsyncTask
     */
    @MainThread
    public final BaseAsyncTask<Params, Progress, OutputResult> backgroundSubmit(
            Params... params) {
        // AsyncTask accepts executeOnExecutor once per instance and returns that same instance, so
        // each task can be submitted only once through any of these methods; the cast only
        // restores the subclass type.
        return (BaseAsyncTask<Params, Progress, OutputResult>) executeOnExecutor(
                ThreadPoolUtil2.getThreadPool(null, 1),
                TaskParams.create(1, params));
    }

    /**
     * 提交一个BaseAsyncTask到紧急任务线程池中执行
     *
     * @param params BaseAsyncTask.doInBackground的参数
     * @return 执行的BaseAsyncTask
     */
    @MainThread
    public final BaseAsyncTask<Params, Progress, OutputResult> emergencySubmit(
            Params... params) {
        // Same as backgroundSubmit but with type 10, so doInBackground keeps default priority.
        return (BaseAsyncTask<Params, Progress, OutputResult>) executeOnExecutor(
                ThreadPoolUtil2.getThreadPool(null, 10),
                TaskParams.create(10, params));
    }

    /**
     * <p>异步执行回调函数 </p>
     * <p>在验证{@link #isCancelled()}通过后，在UI线程调用{@link #onCallbackResult(Object)}</p>
     *
     * @param result AsyncTask结果
     */
    public final void publishCallbackResult(OutputResult result) {
        // Checked here to skip posting, and again in handleMessage because cancel may happen while
        // the message waits in the queue.
        if (isCancelled()) {
            AppLog.i(TAG, "asyncTask already canceled");
            return;
        }

        callbackHandler.obtainMessage(MSG_CALLBACK_RESULT, new CallbackResult<>(this, result)).sendToTarget();
    }

    /**
     * 提交一个BaseAsyncTask到默认线程池中执行
     *
     * @param params BaseAsyncTask.doInBackground的参数
     * @return 执行的BaseAsyncTask
     */
    @MainThread
    public final BaseAsyncTask<Params, Progress, OutputResult> submit(
            Params... params) {
        // Type 5 with a null group; submitWithGroup passes its group to ThreadPoolUtil2 with the
        // same type.
        return (BaseAsyncTask<Params, Progress, OutputResult>) executeOnExecutor(
                ThreadPoolUtil2.getThreadPool(null, 5),
                TaskParams.create(5, params));
    }

    /**
     * 按分组提交一个BaseAsyncTask到线程池中执行
     *
     * @param group 线程池分组
     * @param params BaseAsyncTask.doInBackground的参数
     * @return 执行的BaseAsyncTask
     */
    @MainThread
    public final BaseAsyncTask<Params, Progress, OutputResult> submitWithGroup(String group, Params... params) {
        return (BaseAsyncTask<Params, Progress, OutputResult>) executeOnExecutor(
                ThreadPoolUtil2.getThreadPool(group, 5),
                TaskParams.create(5, params));
    }

    public static class CallbackHandler extends Handler {
        public CallbackHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        @SuppressWarnings({"rawtypes", "unchecked"})
        public void handleMessage(Message msg) {
            if (msg.what != MSG_CALLBACK_RESULT) {
                return;
            }

            if (msg.obj == null || !(msg.obj instanceof CallbackResult)) {
                AppLog.e(TAG, "callback obj is null");
                return;
            }

            CallbackResult callbackResult = (CallbackResult) msg.obj;
            if (callbackResult.task == null) {
                AppLog.e(TAG, "asyncTask in result is null");
            } else if (callbackResult.task.isCancelled()) {
                AppLog.i(TAG, "asyncTask already canceled");
            } else {
                callbackResult.task.onCallbackResult(callbackResult.result);
            }
        }
    }

    /**
     * Pairs the task with its result so the static handler can reach the task without holding an
     * outer instance.
     */
    public static class CallbackResult<Result> {
        public final BaseAsyncTask task;
        public final Result result;

        public CallbackResult(BaseAsyncTask task, Result result) {
            this.task = task;
            this.result = result;
        }
    }
}
