/*
 * Collects async tasks, runs them when start is called, and calls onHubContextReady from
 * hubCondition's onAllConditionsMatched. submitTask queues a TaskEntry and registers the task's id
 * as a condition. start drains the queue and submits each task with its stored arguments. A task's
 * finish call matches its id on hubCondition. Tasks read the shared context through getContext,
 * which asks hubCondition for it.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类描述：处理hub，所有已提交的{@link ProcessingTask}完成后回调
 */
public abstract class ProcessingHub2<C> {
    public static final String TAG = "ProcessingHub";

    /**
     * Tasks wait here until start(), which takes each one off the queue and submits it.
     */
    public final ConcurrentLinkedQueue<TaskEntry> pendingTasks = new ConcurrentLinkedQueue<>();

    public final ConditionTask<C> hubCondition;

    public abstract void onHubContextReady(C context);

    public ProcessingHub2(C context) {
        hubCondition = new ConditionTask<C>(context) {
            @Override
            public void onAllConditionsMatched(C context1) {
                // Ignores context1 and reads the context from hubCondition itself.
                onHubContextReady(hubCondition.getHubContext());
            }
        };
    }

    private void notifyCondition(int condition) {
        // Uses String.valueOf, as submitTask does, so the id matched here is the same string that
        // was registered.
        hubCondition.matchCondition(String.valueOf(condition));
    }

    public static abstract class ProcessingTask<ContextType> extends BaseAsyncTask<Object, Object, Object> {
        public final ProcessingHub2<ContextType> hub;

        /**
         * Static, so ids are unique across every hub in the process: the first task gets 1, the
         * next gets 2, and so on.
         */
        public static final AtomicInteger idCounter = new AtomicInteger(1);

        public ProcessingTask(ProcessingHub2<ContextType> hub) {
            this.hub = hub;
            taskId = idCounter.getAndIncrement();
        }

        /**
         * 任务的唯一标识，用来知道这个条件是否 满足
         */
        public final int taskId;

        public ContextType getContext() {
            return hub.hubCondition.getHubContext();
        }

        /**
         * 用于通知传入的 任务已经执行完毕
         */
        public void finish() {
            AppLog.info(TAG, "Task finished:" + taskId);
            // The task must call this itself when its work ends; nothing else in the hub matches
            // its id.
            hub.notifyCondition(taskId);
        }
    }

    public static class TaskEntry<ContextType> {
        public ProcessingTask<ContextType> task;

        public Object[] args;

        public static <ContextType> TaskEntry create(ProcessingTask<ContextType> task, Object... args) {
            TaskEntry taskEntry = new TaskEntry();
            taskEntry.task = task;
            taskEntry.args = args;
            return taskEntry;
        }
    }

    /**
     * 执行任务
     */
    public void start() {
        // Each task is taken off the queue as it is submitted, so a second start() runs nothing
        // unless new tasks were submitted in between.
        TaskEntry entry;
        while ((entry = pendingTasks.poll()) != null) {
            AppLog.info(TAG, "start to execute task:" + entry.task.taskId);
            entry.task.submit(entry.args);
        }
    }

    /**
     * 提交一个任务，任务不会立即执行，调用start()时才执行
     */
    public ProcessingHub2 submitTask(ProcessingTask<C> task, Object... args) {
        TaskEntry entry = TaskEntry.create(task, args);
        pendingTasks.add(entry);
        // The id is registered at submit time, before start runs the task, so hubCondition knows
        // the id before the task can finish. Returns the hub so calls can be chained.
        hubCondition.registerCondition(String.valueOf(task.taskId));
        return this;
    }

}
