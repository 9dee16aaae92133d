/*
 * Builds an AutoAsyncTaskBase whose inner AsyncTask reaches this object only through a wrapper.
 * When a holder is given, this object is deposited with it and the wrapper keeps only a weak
 * reference. In that case, once the object is collected, the inner task's callbacks and onExecute
 * do nothing. Without a holder, the wrapper holds the object strongly.
 */
package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;

/**
 * <实现自动释放的异步任务类>
 *
 *
 */
public abstract class
AutoReleaseAsyncTask<Params, Progress, Result> extends AutoAsyncTaskBase<Params, Progress, Result> {
    public static final String TAG = "AutoReleaseAsyncTask";

    public AutoReleaseAsyncTask(AutoReleaseNestedHolder holder) {
        if (holder != null) {
            holder.deposit(this);
        } else {
            Logger.i(TAG, "deposit holder is null");
        }

        // innerTask has to be set here, because every submit, cancel and publish method of the
        // base class does nothing while it is null.
        innerTask = new InnerWorkAsyncTask<>(new AutoReleaseAsyncTaskWrapper<Params, Progress, Result>(this, holder != null));
    }

    public static class AutoReleaseAsyncTaskWrapper<Params, Progress, Result> implements InnerWorkAsyncTask.AsyncTaskProxy<Params, Progress, Result> {
        public final AutoReleaseAsyncTask<Params, Progress, Result> task;

        public final WeakReference<AutoReleaseAsyncTask<Params, Progress, Result>> ref;

        public AutoReleaseAsyncTaskWrapper(AutoReleaseAsyncTask<Params, Progress, Result> obj, boolean useWeak) {
            // Exactly one of the two fields is set: the weak reference when a holder exists,
            // otherwise the strong one.
            if (useWeak) {
                ref = new WeakReference<>(obj);
                task = null;
            } else {
                ref = null;
                task = obj;
            }
        }

        @Override
        public void onCallbackResult(Result result) {
            AutoReleaseAsyncTask<Params, Progress, Result> task = (ref != null) ? ref.get() : this.task;
            if (task != null) {
                task.onCallbackResult(result);
            }
        }

        @Override
        public Result onExecute(Params... params) {
            AutoReleaseAsyncTask<Params, Progress, Result> task = (ref != null) ? ref.get() : this.task;
            if (task != null) {
                return task.onExecute(params);
            }
            // Returns null as the result when the object was already collected before the
            // background work ran.
            return null;
        }

        @Override
        public void onPostExecute(Result result) {
            AutoAsyncTaskBase<Params, Progress, Result> task = (ref != null) ? ref.get() : this.task;
            if (task != null) {
                task.onPostExecute(result);
            }
        }

        @Override
        public void onPreExecute() {
            AutoAsyncTaskBase<Params, Progress, Result> task = (ref != null) ? ref.get() : this.task;
            if (task != null) {
                task.onPreExecute();
            }
        }

        @Override
        public void onProgressUpdate(Progress... progress) {
            AutoAsyncTaskBase<Params, Progress, Result> task = (ref != null) ? ref.get() : this.task;
            if (task != null) {
                task.onProgressUpdate(progress);
            }
        }
    }
}
