/*
 * Routes the work of an AsyncTaskAdapter back into this task: the adapter gets an
 * AutoReleaseCallback whose five callbacks each look up the owning task and call its matching hook
 * (onExecute, onProgressUpdate, onPreExecute, onPostExecute, onCallbackResult). Whether the
 * callback reaches the task weakly or strongly is fixed at construction by whether a holder was
 * passed. Once a weakly held task has been collected, background execution yields null and the
 * other notifications are dropped.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * 带有自动释放能力的异步任务类。
 * <p>
 * 传入持有者时，回调只弱引用任务。
 */
public abstract class AutoReleaseAsyncTask2<Params, Progress, Result>
        extends AsyncTaskBase<Params, Progress, Result> {
    public static final String TAG = "AutoReleaseAsyncTask";

    /**
     * The holder receives the task before the adapter exists; a null holder is only logged, and
     * the callback then keeps the task reachable itself.
     */
    public AutoReleaseAsyncTask2(ObjectCollector2 holder) {
        if (holder != null)
            holder.addItem(this);
        else
            AppLog2.info3(TAG, "deposit holder is null");

        this.adapter = new AsyncTaskAdapter<>(
                new AutoReleaseAsyncTask2.AutoReleaseCallback<>(this,
                        holder != null));
    }

    public static class AutoReleaseCallback<Params, Progress, Result>
            implements AsyncTaskAdapter.AsyncTaskCallback<Params, Progress, Result> {
        /**
         * Exactly one of weakOwner and strongOwner is non-null, chosen in the constructor; every
         * callback checks weakOwner first.
         */
        public final WeakReference<AutoReleaseAsyncTask2<Params, Progress, Result>> weakOwner;
        public final AutoReleaseAsyncTask2<Params, Progress, Result> strongOwner;

        public AutoReleaseCallback(
                AutoReleaseAsyncTask2<Params, Progress, Result> owner, boolean useWeak) {
            if (useWeak) {
                this.weakOwner = new WeakReference<>(owner);
                this.strongOwner = null;
            } else {
                this.weakOwner = null;
                this.strongOwner = owner;
            }
        }

        @Override
        public Result executeInBackground(Params... params) {
            // On the weak path get() can turn null at any moment, so the owner is read once into a
            // local and only that local is used.
            AutoReleaseAsyncTask2<Params, Progress, Result> owner = null;
            if (weakOwner != null)
                owner = weakOwner.get();
            else
                owner = strongOwner;
            // A missing owner gives a null Result instead of an exception.
            if (owner != null)
                return owner.onExecute(params);
            else
                return null;
        }

        @Override
        public void publishProgressUpdate(Progress... v) {
            AutoReleaseAsyncTask2<Params, Progress, Result> owner = null;
            if (weakOwner != null)
                owner = weakOwner.get();
            else
                owner = strongOwner;
            if (owner != null)
                owner.onProgressUpdate(v);
        }

        @Override
        public void notifyPreExecute() {
            AutoReleaseAsyncTask2<Params, Progress, Result> owner = null;
            if (weakOwner != null)
                owner = weakOwner.get();
            else
                owner = strongOwner;
            if (owner != null)
                owner.onPreExecute();
        }

        @Override
        public void postResult(Result result) {
            AutoReleaseAsyncTask2<Params, Progress, Result> owner = null;
            if (weakOwner != null)
                owner = weakOwner.get();
            else
                owner = strongOwner;
            if (owner != null)
                owner.onPostExecute(result);
        }

        @Override
        public void callbackResult(Result result) {
            AutoReleaseAsyncTask2<Params, Progress, Result> owner = null;
            if (weakOwner != null)
                owner = weakOwner.get();
            else
                owner = strongOwner;
            if (owner != null)
                owner.onCallbackResult(result);
        }

    }

}
