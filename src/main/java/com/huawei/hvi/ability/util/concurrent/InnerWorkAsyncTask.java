/*
 * A concrete AsyncTaskBase that forwards its execution and callback hooks to an AsyncTaskProxy, so
 * owners get priority submission without subclassing AsyncTask. publishProgressInner exposes
 * AsyncTask's protected publishProgress to the owner.
 */
package com.huawei.hvi.ability.util.concurrent;

/**
 * 只用于内部工作的AsyncTask, 一般为了不直接继承AsyncTask而做的封装
 *
 *
 * @see AsyncTaskBase
 */
public final class InnerWorkAsyncTask<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result> {
    public interface AsyncTaskProxy<Params, Progress, Result> {
        void onCallbackResult(Result result);

        Result onExecute(Params... params);

        void onPostExecute(Result result);

        void onPreExecute();

        void onProgressUpdate(Progress... progress);
    }

    public final AsyncTaskProxy<Params, Progress, Result> taskProxy;

    public InnerWorkAsyncTask(AsyncTaskProxy<Params, Progress, Result> taskProxy) {
        // Every forwarded hook dereferences the proxy without a check, so it must be non-null.
        this.taskProxy = taskProxy;
    }

    @Override
    public void onCallbackResult(Result result) {
        taskProxy.onCallbackResult(result);
    }

    @Override
    public Result onExecute(Params... params) {
        return taskProxy.onExecute(params);
    }

    @Override
    public void onPostExecute(Result result) {
        taskProxy.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        taskProxy.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Progress... values) {
        taskProxy.onProgressUpdate(values);
    }

    public void publishProgressInner(Progress... progress) {
        // Progress still reaches onProgressUpdate on the main thread through AsyncTask, and that
        // method then forwards it to the proxy.
        publishProgress(progress);
    }
}
