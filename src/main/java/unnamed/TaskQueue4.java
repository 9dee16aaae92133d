package unnamed;

import java.util.LinkedList;

/**
 * Queue of {@link DiagnoseTask}s that run one after another (the network diagnosis steps): each task's
 * TaskListener starts the next one, and the finished listener hears when the queue is empty. The
 * DiagnoseTask twin of {@link TaskQueue3}.
 */
public final class TaskQueue4 {

    public final LinkedList<DiagnoseTask<?>> tasks = new LinkedList<>();

    public FinishedListener finishedListener;

    public boolean running;

    public TaskQueue4 finishedListener(FinishedListener finishedListener) {
        this.finishedListener = finishedListener;
        return this;
    }

    public TaskQueue4 put(final DiagnoseTask<?> task) {
        synchronized (tasks) {
            if (task != null) {
                tasks.add(task);
                // Each task gets its listener as it is queued, so a task put while the queue runs
                // also starts the next one when it ends.
                task.setListener(new DiagnoseTask.TaskListener() {
                    @Override
                    public void onCancelled() {
                        synchronized (tasks) {
                            tasks.remove(task);
                            runNextTask();
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        synchronized (tasks) {
                            runNextTask();
                        }
                    }
                });
            }
            return this;
        }
    }

    /**
     * Takes a task that has not run yet out of the queue.
     */
    public void removeTask(DiagnoseTask<?> task) {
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
        synchronized (tasks) {
            runNextTask();
        }
    }

    private void runNextTask() {
        DiagnoseTask<?> nextTask = tasks.isEmpty() ? null : tasks.removeFirst();
        if (nextTask != null) {
            nextTask.execute();
        } else {
            running = false;
            if (finishedListener != null) {
                finishedListener.onFinished();
            }
        }
    }

    public interface FinishedListener {
        void onFinished();
    }
}
