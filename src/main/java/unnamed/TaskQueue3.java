/*
 * Runs asynchronous tasks one at a time in the order they were put. put attaches a listener to
 * each task, so a task finishing or being cancelled makes the queue run the next one. start
 * launches the first; when the list is empty, running is cleared and the finished callback fires,
 * so start works again afterwards. The tasks list is both the queue and the lock its listeners
 * use.
 */
package unnamed;

import java.util.LinkedList;

/**
 * Queue of {@link AsyncTaskWithCallback}s that are executed one after another.
 */
public final class TaskQueue3 {

    public LinkedList<AsyncTaskWithCallback> tasks = new LinkedList<>();
    public FinishedCallback finishedListener;
    /**
     * Makes a second start a no-op while tasks are still being run.
     */
    public boolean running;

    public TaskQueue3() {
    }

    /**
     * Static accessors let the anonymous listener reach the list and the private runNextTask.
     */
    public static LinkedList getTasks(TaskQueue3 queue) {
        return queue.tasks;
    }

    public static void advanceQueue(TaskQueue3 queue) {
        queue.runNextTask();
    }

    public TaskQueue3 finishedListener(FinishedCallback finishedListener) {
        this.finishedListener = finishedListener;
        return this;
    }

    public TaskQueue3 put(final AsyncTaskWithCallback task) {
        synchronized (tasks) {
            // A null task is ignored, yet the queue is still returned for chaining.
            if (task != null) {
                tasks.add(task);
                // Each task gets its listener as it is queued, so a task put while the queue runs
                // also advances the queue when it ends.
                task.setFinishedListener(new AsyncTaskWithCallback.FinishedListener() {
                    @Override
                    public void onPostExecute() {
                        synchronized (getTasks(TaskQueue3.this)) {
                            advanceQueue(TaskQueue3.this);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        synchronized (getTasks(TaskQueue3.this)) {
                            getTasks(TaskQueue3.this).remove(task);
                            advanceQueue(TaskQueue3.this);
                        }
                    }
                });
            }
            return this;
        }
    }

    /**
     * 任务队列中移除指定任务
     *
     * @param task 指定任务
     */
    public void removeTask(AsyncTaskWithCallback task) {
        synchronized (tasks) {
            if (task != null) {
                tasks.remove(task);
            }
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        runNextTask();
    }

    private void runNextTask() {
        // removeFirst takes the task off the list as it starts, so the list holds only tasks still
        // waiting.
        AsyncTaskWithCallback nextTask = tasks.size() > 0 ? tasks.removeFirst() : null;
        if (nextTask != null) {
            nextTask.execute();
        } else {
            running = false;
            if (finishedListener != null) {
                // Fires each time the queue drains, not just once.
                finishedListener.onFinished();
            }
        }
    }

    public interface FinishedCallback {
        void onFinished();
    }
}
