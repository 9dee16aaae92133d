/*
 * Collects events in a shared static queue and starts one thread named "APM-Monitor", running
 * MonitorRunnable, when the first event is enqueued. Listeners are kept in a copy-on-write list,
 * so iterating it while others add or remove listeners needs no locking.
 */
package unnamed;

import android.os.Build;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.LinkedTransferQueue;

public class MonitorDispatcher {
    public static List<MonitorListener> listeners = new CopyOnWriteArrayList<>();
    public static BlockingQueue<JsonConvertible> eventQueue;
    public static volatile boolean threadStarted;

    static {
        // On API 21 and later a LinkedTransferQueue is used; earlier versions get a
        // LinkedBlockingQueue.
        if(Build.VERSION.SDK_INT >= 21) {
            MonitorDispatcher.eventQueue = new LinkedTransferQueue<>();
        }
        else {
            MonitorDispatcher.eventQueue = new LinkedBlockingQueue<>();
        }

        MonitorDispatcher.threadStarted = false;
    }

    // Queues the event and lazily starts the single monitor thread.
    public static void enqueue(JsonConvertible pJc) {
        if(pJc == null) {
            return;
        }

        // The event is queued before the thread check, so it is already waiting when the thread
        // starts.
        MonitorDispatcher.eventQueue.offer(pJc);
        if(!MonitorDispatcher.threadStarted) {
            // The volatile flag is checked again under the lock, so concurrent first calls start
            // only one thread.
            synchronized(MonitorDispatcher.class) {
                if(!MonitorDispatcher.threadStarted) {
                    MonitorDispatcher.threadStarted = true;
                    new Thread(new MonitorRunnable(), "APM-Monitor").start();
                }
            }
        }
    }
}
