/*
 * Lazily creates and starts one shared MessageQueueHandler named "default_npth_thread", and
 * returns either it or its thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class NpthThreadHolder {

    public static volatile MessageQueueHandler thread = null;
    public static volatile Handler handler = null;
    public static HandlerThread getHandlerThread() {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // mean only one handler is created and started, even when threads race here.
        if (thread == null) {
            synchronized (NpthThreadHolder.class) {
                if (thread == null) {
                    thread = new MessageQueueHandler("default_npth_thread");
                    thread.start();
                }
            }
        }
        return thread.getThread();
    }

    public static MessageQueueHandler getThreadHolder() {
        // Goes through getHandlerThread so that creation always happens under the class lock.
        if (thread == null) {
            getHandlerThread();
        }
        return thread;
    }
}
