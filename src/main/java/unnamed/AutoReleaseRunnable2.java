/*
 * Lets a runnable be queued without the queue keeping it alive, so it can be collected before it
 * runs. The constructor gives each instance to a holder and keeps a weak reference to itself.
 * wrap4 swaps such a runnable for a WeakRunnableWrapper that holds only that weak reference. The
 * wrapper passes its timing and queue calls through to the runnable while it still exists, and
 * does nothing once it is gone.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class AutoReleaseRunnable2 extends MeasuredRunnable2 {
    public static final String TAG62 = "AutoReleaseRunnable";

    /**
     * Returns the argument unchanged for any runnable that is not an AutoReleaseRunnable2, and for
     * one built with a null holder, since that one has no self reference.
     */
    public static Runnable wrap4(Runnable runnable) {
        WeakReference<AutoReleaseRunnable2> ref = null;
        if (runnable instanceof AutoReleaseRunnable2) {
            ref = ((AutoReleaseRunnable2) runnable).getSelfRef();
        }

        if (ref == null) {
            return runnable;
        }

        return new WeakRunnableWrapper(ref);
    }

    public final WeakReference<AutoReleaseRunnable2> selfRef;

    /**
     * With a null holder, selfRef stays null, so wrap4 hands this runnable back unwrapped and the
     * queue holds it strongly.
     */
    public AutoReleaseRunnable2(ObjectCollector2 holder) {
        if (holder == null) {
            selfRef = null;
            AppLog2.info3(TAG62, "deposit holder is null");
            return;
        }

        holder.addItem(this);
        selfRef = new WeakReference<>(this);
    }

    private WeakReference<AutoReleaseRunnable2> getSelfRef() {
        return selfRef;
    }

    /**
     * Holds the runnable only weakly, so it can be released while still queued.
     */
    public static final class WeakRunnableWrapper implements TimedRunnable {
        public final WeakReference<AutoReleaseRunnable2> ref;
        public final long id;

        /**
         * The id is read once, here; a null or already cleared reference gives -1.
         */
        public WeakRunnableWrapper(WeakReference<AutoReleaseRunnable2> ref) {
            this.ref = ref;
            if (ref == null) {
                this.id = -1;
            } else {
                AutoReleaseRunnable2 runnable = ref.get();
                this.id = (runnable == null ? -1 : runnable.getId());
            }
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public void recordQueueNum(int num) {
            if (ref == null) {
                return;
            }
            AutoReleaseRunnable2 runnable = ref.get();
            if (runnable != null) {
                runnable.recordQueueNum(num);
            }
        }

        @Override
        public void recordSubmitTime() {
            if (ref == null) {
                return;
            }
            AutoReleaseRunnable2 runnable = ref.get();
            if (runnable != null) {
                runnable.recordSubmitTime();
            }
        }

        @Override
        public void run() {
            // Once the referent is collected, run only logs and the task is dropped.
            if (ref != null) {
                AutoReleaseRunnable2 runnable = ref.get();
                if (runnable != null) {
                    runnable.runMeasured();
                } else {
                    AppLog2.info3(TAG62, "runnable is released");
                }
            }
        }

    }
}
