package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * A group of tasks that run on one executor (ExecutorFactory.createThread): submit hands a task in (null when the
 * group is closed or full), close cancels every task and ends the group.
 */
public interface BaseCallback {
    AsyncTaskHandle submit(Runnable task);

    AsyncTaskHandle submit(Runnable task, String name);

    AsyncTaskHandle submit(Runnable task, TaskEndListener listener);

    AsyncTaskHandle submit(Runnable task, String name, TaskEndListener listener);

    void close(boolean interrupt);

    boolean isClosed();

    String name();

    int getAsyncTaskNum();

    void getDetailInfo(StringBuilder sb);

    void setExecutor(ExecutorService executor);

    void setMaxAsyncTaskNum(int limit);
}
