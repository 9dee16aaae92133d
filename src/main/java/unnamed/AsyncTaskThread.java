/*
 * Thread that starts itself as soon as it is constructed and calls execute once on its task, doing
 * nothing if the task is null.
 */
package unnamed;

public class AsyncTaskThread extends Thread {
    public BackgroundTask task;

    public AsyncTaskThread(BackgroundTask task) {
        this.task = task;
        start();
    }

    @Override
    public void run() {
        BackgroundTask task = this.task;
        if(task != null) {
            task.execute();
        }
    }
}
