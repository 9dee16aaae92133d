package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The one queue of tasks that a {@link TaskQueueRunner} takes from, first in first out.
 */
public final class TaskQueue2 {
    private static final TaskQueue2 INSTANCE = new TaskQueue2();

    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    private TaskQueue2() {
    }

    public static TaskQueue2 getInstance() {
        return INSTANCE;
    }

    public void enqueue(Runnable task) {
        tasks.offer(task);
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    /** Waits until a task is there. */
    public Runnable take() throws InterruptedException {
        return tasks.take();
    }

    /** @return the next task, or null when none waits */
    public Runnable poll() {
        return tasks.poll();
    }
}
