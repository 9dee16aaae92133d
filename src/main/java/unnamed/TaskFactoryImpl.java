/*
 * Creates workers, task groups and task wrappers for the rest of the scheduler. Task groups get
 * the ExecutorService given to the constructor, and workers and groups get a reference back to
 * this factory; wrappers only bundle a runnable with its id, name and group.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public class TaskFactoryImpl implements ExecutorFactory {
    public ExecutorService executor;

    public TaskFactoryImpl(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public Worker getThreadPool() {
        return new WorkerImpl(this);
    }

    @Override
    public PlaybackController2 createThread(long priority, String name, TimeListener observer) {
        return new AsyncTaskGroup(priority, name, executor, observer, this);
    }

    @Override
    public TaskFuture scheduleTask(Runnable runnable, long taskId, String taskName, PlaybackController2 taskGroup) {
        return new AsyncTaskWrapper(runnable, taskId, taskName, taskGroup);
    }

}
