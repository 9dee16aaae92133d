/*
 * Base for async tasks whose callbacks reach the task through a listener that holds it weakly when
 * a holder is given and strongly otherwise. The constructor registers the task with the holder,
 * then builds the CallbackAsyncTask delegate around a WeakTaskListener. Each listener callback
 * looks up the task the same way and forwards to onExecute, onCallbackResult or the onPreExecute2,
 * onProgressUpdate2 and onPostExecute2 hooks. Once a weakly held task has been collected, the
 * callbacks do nothing and onExecute returns null.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * AutoReleaseAsyncTask
 *
 * <p>
 * 提供统一回调；注册到持有者时以弱引用持有任务本身，否则以强引用持有。
 * </p>
 */
public abstract class AutoReleaseAsyncTask<Params, Progress, Result> extends TaskProxy<Params, Progress, Result> {

    public static final String TAG = "AutoReleaseAsyncTask";

    public AutoReleaseAsyncTask(ObjectCollector holder) {
        if(holder != null){
            holder.add(this);
        }else{
            AppLog.info(TAG, "deposit holder is null");
        }
        // Weak only when a holder exists; without one, the listener keeps the task reachable for
        // as long as the delegate is.
        delegate = new CallbackAsyncTask<>(new WeakTaskListener(this, holder != null));
    }


    /**
     *  回调包装类，按需以弱引用或强引用持有任务
     */
    public static class WeakTaskListener<Params, Progress, Result> implements CallbackAsyncTask.TaskCallback<Params, Progress, Result> {

        /**
         * As constructed here, exactly one of weakOwner and strongOwner is non-null, chosen by the
         * weak flag.
         */
        public final WeakReference<AutoReleaseAsyncTask<Params, Progress, Result>> weakOwner;

        public final  AutoReleaseAsyncTask<Params, Progress, Result> strongOwner;

        public WeakTaskListener(AutoReleaseAsyncTask<Params, Progress, Result> owner, boolean weak) {
            if(weak){
                this.weakOwner = new WeakReference<>(owner);
                this.strongOwner = null;
            }else{
                this.weakOwner = null;
                this.strongOwner = owner;
            }
        }

        @Override
        public void onCallbackResult(Result result) {
            AutoReleaseAsyncTask<Params, Progress, Result> owner;
            // Same owner lookup as in the other callbacks; a cleared weak reference means the
            // result is dropped.
            if(weakOwner != null){
                owner = weakOwner.get();
            }else{
                owner = strongOwner;
            }

            if(owner != null){
                owner.onCallbackResult(result);
            }
        }

        @Override
        public Result onExecute(Params... params) {
            AutoReleaseAsyncTask<Params, Progress, Result> owner;
            if(weakOwner != null){
                owner = weakOwner.get();
            }else{
                owner = strongOwner;
            }

            if(owner != null){
                return owner.onExecute(params);
            }
            // Reached when the weakly held task is gone, so execution produces null.
            return null;

        }

        @Override
        public void onPostExecute(Result result) {
            AutoReleaseAsyncTask<Params, Progress, Result> owner;
            if(weakOwner != null){
                owner = weakOwner.get();
            }else{
                owner = strongOwner;
            }
            if(owner != null){
                owner.onPostExecute2(result);
            }
        }

        @Override
        public void onPreExecute() {
            AutoReleaseAsyncTask<Params, Progress, Result> owner;
            if(weakOwner != null){
                owner = weakOwner.get();
            }else{
                owner = strongOwner;
            }
            if(owner != null){
                owner.onPreExecute2();
            }
        }

        @Override
        public void onProgressUpdate(Progress... progress) {
            AutoReleaseAsyncTask<Params, Progress, Result> owner;
            if(weakOwner != null){
                owner = weakOwner.get();
            }else{
                owner = strongOwner;
            }
            if(owner != null){
                owner.onProgressUpdate2(progress);
            }
        }
    }
}
