/*
 * Process-wide singleton wrapping an unbounded LinkedBlockingQueue of TimeBucketKey items, shared
 * by producers that add keys and consumers that take or drain them.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * TaskQueue
 *
 */
public class TaskQueue {
    public static TaskQueue INSTANCE = new TaskQueue();
    public BlockingQueue<TimeBucketKey> queue = new LinkedBlockingQueue<>();

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public void add(TimeBucketKey value) throws Exception {
        // With no capacity bound, put does not wait for space.
        queue.put(value);
    }

    public int drainTo(Collection<TimeBucketKey> collection) {
        // Moves every element present now into the collection without waiting and returns how many
        // were moved.
        return queue.drainTo(collection);
    }

    public int getSize() {
        return queue.size();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public TimeBucketKey obtains() throws Exception {
        // Blocks the calling thread until an element is available, throwing if the thread is
        // interrupted while waiting.
        return queue.take();
    }
}
