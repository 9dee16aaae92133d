/*
 * Adapts a callback object to the AsyncTaskBase2 lifecycle. Each overridden hook forwards its
 * arguments unchanged to the matching AsyncTaskCallback method, and onExecute returns whatever
 * callback.execute returns as the task result, so task work can be written as a callback instead
 * of a subclass.
 */
package unnamed;

public final class AsyncTaskAdapter<Params, Progress, Result> extends AsyncTaskBase2<Params, Progress, Result> {

    public interface AsyncTaskCallback<Params, Progress, Result> {

        Result execute(Params... params);

        void preExecute();

        void postExecute(Result result);

        void callbackResult(Result result);

        void progressUpdate(Progress... progress);
    }

    public final AsyncTaskCallback<Params, Progress, Result> callback;

    /**
     * The callback must be non-null, because every hook dereferences it without a check.
     */
    public AsyncTaskAdapter(final AsyncTaskCallback<Params, Progress, Result> callback) {
        this.callback = callback;
    }

    /**
     * Exposes publishProgress on the adapter, passing the progress values through as given.
     */
    public void publishProgressUpdate(Progress... progress) {
        publishProgress(progress);
    }

    @Override
    public void onCallbackResult(Result result) {
        callback.callbackResult(result);
    }

    @Override
    public Result onExecute(Params... params) {
        return callback.execute(params);
    }

    @Override
    public void onPostExecute(Result result) {
        callback.postExecute(result);
    }

    @Override
    public void onPreExecute() {
        callback.preExecute();
    }

    @Override
    public void onProgressUpdate(Progress... progress) {
        callback.progressUpdate(progress);
    }

}
