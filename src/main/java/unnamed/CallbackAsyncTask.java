/*
 * Adapts BaseAsyncTask to a TaskCallback given at construction. Each lifecycle override passes its
 * arguments and return value to the matching callback method unchanged. publish hands values to
 * publishProgress, so the callback's work can report progress through this task.
 */
package unnamed;

public final class CallbackAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
    /**
     * Set once and never checked, so a null callback throws NullPointerException at the first
     * lifecycle call.
     */
    public final TaskCallback<Params, Progress, Result> callback;

    public interface TaskCallback<Params, Progress, Result> {
        void onCallbackResult(Result result);

        Result onExecute(Params... paramsArr);

        void onPostExecute(Result result);

        void onPreExecute();

        void onProgressUpdate(Progress... progressArr);
    }

    public CallbackAsyncTask(final TaskCallback<Params, Progress, Result> taskCallback) {
        this.callback = taskCallback;
    }

    public void publish(Progress... progressArr) {
        publishProgress(progressArr);
    }

    @Override
    public void onCallbackResult(final Result result) {
        this.callback.onCallbackResult(result);
    }

    @Override
    public Result onExecute(final Params... paramsArr) {
        return this.callback.onExecute(paramsArr);
    }

    @Override
    public void onPostExecute(final Result result) {
        this.callback.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        this.callback.onPreExecute();
    }

    @Override
    public void onProgressUpdate(final Progress... progressArr) {
        this.callback.onProgressUpdate(progressArr);
    }
}
