/*
 * When run on a thread that has a Looper, adds an IdleHandlerListener for load and the reference
 * to that thread's message queue, so the listener's work waits until the queue is idle.
 */
package unnamed;

import android.os.Looper;

public class IdleHandlerRunnable implements Runnable {
    public final ReadTarget load;
    public final LeakReference weakReferenceListener;

    public IdleHandlerRunnable(ReadTarget loadListener, LeakReference weakReferenceListener) {
        this.load = loadListener;
        this.weakReferenceListener = weakReferenceListener;
    }

    @Override
    public void run() {
        // Throws NullPointerException at once if load is null, before anything is queued.
        load.getClass();
        Looper.myQueue().addIdleHandler(new IdleHandlerListener(load, weakReferenceListener));
    }
}
