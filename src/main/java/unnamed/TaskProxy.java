/*
 * Abstract task whose control methods forward to a CallbackAsyncTask held in delegate, each doing
 * nothing when delegate is null. Subclasses implement onExecute and may override the empty
 * main-thread hooks for pre-execute, progress, callback result and post-execute. The submit
 * variants return this for chaining, while isCancelled and cancel return false until a delegate is
 * set.
 */
package unnamed;

import androidx.annotation.MainThread;

public abstract class TaskProxy<Params, Progress, Result> {
    /**
     * Must be set before submitting; until then, submits, published progress and callback results
     * are silently dropped.
     */
    public CallbackAsyncTask<Params, Progress, Result> delegate;

    /**
     * The only abstract method, so every subclass must supply it, while the hooks below default to
     * no-ops.
     */
    public abstract Result onExecute(Params... params);

    @MainThread
    public void onProgressUpdate2(Progress... values) {

    }

    @MainThread
    public void onCallbackResult(Result r) {

    }

    @MainThread
    public void onPostExecute2(Result res) {

    }

    @MainThread
    public void onPreExecute2() {

    }

    public final boolean isCancelled() {
        if (delegate != null) {
            return delegate.isCancelled();
        }
        return false;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (delegate != null) {
            return delegate.cancel(mayInterruptIfRunning);
        }
        return false;
    }

    public final void publishProgress(Progress... values) {
        if (delegate != null) {
            delegate.publish(values);
        }
    }

    public final void publishCallbackResult(Result res) {
        if (delegate != null) {
            delegate.publishCallbackResult(res);
        }
    }

    @MainThread
    public final TaskProxy<Params, Progress, Result> submit(Params... params) {
        if (delegate != null) {
            delegate.submit(params);
        }
        return this;
    }

    @MainThread
    public final TaskProxy<Params, Progress, Result> backgroundSubmit(Params... params) {
        if (delegate != null) {
            delegate.backgroundSubmit(params);
        }
        return this;
    }

    @MainThread
    public final TaskProxy<Params, Progress, Result> submitWithGroup(String group, Params... params) {
        if (delegate != null) {
            delegate.submitWithGroup(group, params);
        }
        return this;
    }

    @MainThread
    public final TaskProxy<Params, Progress, Result> emergencySubmit(Params... params) {
        if (delegate != null) {
            delegate.emergencySubmit(params);
        }
        return this;
    }
}
