package unnamed;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * Background consumer that can be paused through pauseLock. The pause flag is checked under pauseLock
 * before each take.
 */
public class QueueConsumerThread<T> extends PausableThread {

    public final BlockingQueue<T> queue;

    public QueueConsumerThread(BlockingQueue<T> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                synchronized (pauseLock) {
                    while (paused.get()) {
                        pauseLock.wait();
                    }
                }
                // The taken element is discarded.
                queue.take();
            } catch (InterruptedException e) {
                // An interrupt ends the thread only once stopped is set. Otherwise the loop keeps
                // going.
                if (stopped) {
                    return;
                }
            }
        }

    }
}
