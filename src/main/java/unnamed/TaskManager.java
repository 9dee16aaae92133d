package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.tools.LOG;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Task Manager
 * <p>
 * A singleton class for managing periodic tasks execution.
 * Provides thread-safe task scheduling and execution with configurable intervals.
 * <p>
 * Features:
 * <ul>
 * <li>Initial execution delay: Tasks are automatically executed immediately upon scheduling</li>
 * <li>Periodic execution: Tasks run repeatedly at specified intervals AFTER their first execution</li>
 * <li>Independent per-task intervals: Each task can have its own execution frequency</li>
 * <li>Thread-safe operations</li>
 * <li>Automatic resource cleanup</li>
 * <li>Lifecycle management with proper shutdown</li>
 * </ul>
 */
public class TaskManager {
    public static final String TAG = "TaskManager";

    // Singleton instance
    public static volatile TaskManager instance;

    // Executor service for task execution
    public final ScheduledExecutorService executor;

    // Map to track all scheduled tasks
    public final ConcurrentHashMap<String, ScheduledFuture<?>> scheduledTasks;

    // Map to track all task instances by name
    public final ConcurrentHashMap<String, Task> taskRegistry;

    // Main thread handler for onPostExecute callbacks
    public final Handler mainHandler;
    public ForegroundStateProvider foregroundProvider;

    /**
     * Constructor
     */
    public TaskManager() {
        // Pool size follows the processor count, so up to that many tasks can run at once; the
        // thread id in the name tells workers apart in logs.
        this.executor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(), runnable -> {
            Thread executorThread = new Thread(runnable);
            executorThread.setName("TaskManager-" + executorThread.getId());
            // Set as daemon thread, will not prevent JVM exit
            executorThread.setDaemon(true);
            return executorThread;
        });
        this.scheduledTasks = new ConcurrentHashMap<>();
        this.taskRegistry = new ConcurrentHashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Get singleton instance
     *
     * @return TaskManager instance
     */
    public static TaskManager getInstance() {
        // The volatile field lets this unlocked check see only a fully built instance; the second
        // check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Get number of currently running tasks
     *
     * @return Number of running tasks
     */
    public int getRunningTaskCount() {
        // Counts scheduled entries, including tasks waiting between runs, not only those executing
        // now.
        return scheduledTasks.size();
    }

    /**
     * Check if a specific task is running
     *
     * @param taskName Task name
     * @return True if task is running
     */
    public boolean isTaskRunning(String taskName) {
        ScheduledFuture<?> future = scheduledTasks.get(taskName);
        // Only cancellation is checked; a stopped task is gone from the map, so this returns false
        // for it.
        return future != null && !future.isCancelled();
    }

    public void onAppForeground() {
        LOG.D(TAG, "应用返回前台，检查是否需要触发任务");

        // 遍历所有注册的任务，检查是否需要在前台触发
        for (Task task : taskRegistry.values()) {
            if (task instanceof LaunchAdTask) {
                LaunchAdTask launchTask = (LaunchAdTask) task;

                // 检查配置是否启用且满足触发条件
                if (launchTask.isEnabled() && launchTask.shouldExecuteOnForeground()) {
                    LOG.D(TAG, "触发热启动广告配置任务（后台返回前台）");
                    // Runs on the calling thread, outside the schedule; the background check in
                    // executeTask still applies, so the provider must already report foreground.
                    executeTask(launchTask);
                } else {
                    LOG.D(TAG, "热启动广告配置任务不满足执行条件，跳过");
                }
            }
        }
    }

    /**
     * Set foreground state provider
     *
     * @param provider Foreground state provider, null means no restrictions
     */
    public void setForegroundStateProvider(ForegroundStateProvider provider) {
        this.foregroundProvider = provider;
    }

    /**
     * Shutdown TaskManager and release resources
     * This will stop all tasks and shutdown the executor
     */
    public void shutdown() {
        // The singleton stays in place after shutdown, and any later scheduling on its stopped
        // executor is rejected.
        LOG.D(TAG, "Shutting down TaskManager");

        // Stop all tasks first
        stopAllTasks();

        // Shutdown executor
        executor.shutdown();

        try {
            // Wait for existing tasks to terminate
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                // Tasks still running after 5 seconds are interrupted.
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            // Restores the interrupt flag so callers still see the interruption.
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Start a task
     *
     * @param task Task to start
     */
    public void startTask(Task task) {
        if (task == null) {
            LOG.E(TAG, "Task cannot be null");
            return;
        }

        // This returns before stopTask, so an already scheduled task with the same name keeps
        // running.
        if (!task.isEnabled()) {
            LOG.D(TAG, "Task " + task.getTaskName() + " is disabled, skipping");
            return;
        }

        // The name keys both maps; stopTask below cancels any schedule already under it, so one
        // name never has two schedules.
        String taskName = task.getTaskName();

        // Stop existing task if running
        stopTask(taskName);

        LOG.D(TAG, "Starting task: " + taskName + ", interval: " + task.getIntervalMillis() + "ms");

        // Register task
        taskRegistry.put(taskName, task);

        // Schedule task
        // Initial execution delay is typically 0, meaning task executes immediately
        // Periodic interval starts counting AFTER the first execution completes
        ScheduledFuture<?> future = executor.scheduleWithFixedDelay(() -> executeTask(task), 0,  // Initial delay: execute immediately
                task.getIntervalMillis(), // Period: interval for subsequent executions
                TimeUnit.MILLISECONDS);
        // The interval must be positive, or scheduleWithFixedDelay throws before this put, leaving
        // the task registered without a schedule.
        scheduledTasks.put(taskName, future);
    }

    /**
     * Execute a single task
     *
     * @param task Task to execute
     */
    private void executeTask(Task task) {
        try {
            // Checked on every tick; ticks skipped in the background are not replayed when the app
            // returns.
            if (foregroundProvider != null && foregroundProvider.isAppInBackground()) {
                LOG.D(TAG, "Task " + task.getTaskName() + " skipped - app is in background");
                return;
            }

            // Returning false skips this run only; the schedule continues.
            if (!task.onPreExecute()) {
                LOG.D(TAG, "Task " + task.getTaskName() + " skipped by onPreExecute");
                return;
            }

            LOG.D(TAG, "Executing task: " + task.getTaskName());

            // Execute task in current thread
            task.execute();

            // Execute onPostExecute on main thread
            mainHandler.post(() -> {
                // onPostExecute runs on the main thread after execute returns; its exceptions are
                // logged and never reach onError.
                try {
                    task.onPostExecute();
                } catch (Exception e) {
                    LOG.E(TAG, "Error in onPostExecute for task: " + task.getTaskName(), e);
                }
            });

        } catch (Exception e) {
            // Catching here keeps the periodic schedule alive, since an exception escaping the
            // runnable would stop all later runs.
            LOG.E(TAG, "Error executing task: " + task.getTaskName(), e);

            // Notify error on main thread
            mainHandler.post(() -> task.onError(e));
        }
    }

    /**
     * Stop all tasks
     */
    public void stopAllTasks() {
        LOG.D(TAG, "Stopping all tasks");

        // Cancel all scheduled tasks
        for (ScheduledFuture<?> future : scheduledTasks.values()) {
            // cancel(false) lets a run already in progress finish.
            future.cancel(false);
        }

        // Clear all maps
        scheduledTasks.clear();
        taskRegistry.clear();

    }

    /**
     * Stop a specific task
     *
     * @param taskName Task name to stop
     */
    public void stopTask(String taskName) {
        // Removes from both maps even when nothing was scheduled; an unknown name does nothing.
        ScheduledFuture<?> future = scheduledTasks.remove(taskName);
        taskRegistry.remove(taskName);

        if (future != null) {
            future.cancel(false);
            LOG.D(TAG, "Stopped task: " + taskName);
        }
    }
}
