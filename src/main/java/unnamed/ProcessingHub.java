/*
 * Runs a batch of async tasks and hands the hub context to onHubContextReady when hubCallback
 * reports that all registered conditions are matched. submitTask queues a task and registers a
 * condition named by the task's id. start drains the queue and submits each task with its
 * arguments. Each task's onFinished matches its own condition through the hub. Conditions are
 * registered at submit time, before start runs anything, and a task submitted after start only
 * runs on the next start.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ProcessingHub<ContextType> {

    public static final String TAG = "ProcessingHub";


    public final ConcurrentLinkedQueue<TaskEntry> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * createContext supplies the subclass's context. When all conditions match, the callback
     * passes its held context to onHubContextReady instead of the argument it was given.
     */
    public final ConditionTask2<ContextType> hubCallback = new ConditionTask2<ContextType>() {

        @Override
        public ContextType createContext() {
            return getHubContext2();
        }

        @Override
        public void onAllConditionsMatched(ContextType hubContext) {
            onHubContextReady(hubCallback.getHubContext());
        }
    };

    public abstract static class HubTask<ContextType> extends AsyncTaskBase2<Object, Object, Object> {

        /**
         * Static and shared by every hub, so ids start at 1 and are unique across all hubs in the
         * process.
         */
        public static final AtomicInteger ID_COUNTER = new AtomicInteger(1);

        public final int id;
        public final ProcessingHub<ContextType> hub;

        public HubTask(ProcessingHub<ContextType> hub) {
            this.hub = hub;
            this.id = ID_COUNTER.getAndIncrement();
        }

        public ContextType getContext() {
            return hub.hubCallback.getHubContext();
        }

        /**
         * Must be called when the task's work ends; otherwise its condition stays unmatched.
         */
        public void onFinished() {
            AppLog2.i(TAG, "Task finished:" + id);
            onTaskFinished(hub, id);
        }
    }

    public abstract ContextType getHubContext2();

    public abstract void onHubContextReady(ContextType ctx);

    private void matchTaskCondition(int taskId) {
        hubCallback.matchCondition(String.valueOf(taskId));
    }

    /**
     * Each queued task is taken off the queue and submitted once. Tasks submitted later wait
     * for the next start().
     */
    public void start() {
        TaskEntry task;
        while ((task = pendingTasks.poll()) != null) {
            AppLog2.i(TAG, "start to execute task:" + getId(task.task));
            task.task.submit(task.args);
        }
    }

    public ProcessingHub submitTask(HubTask<ContextType> task, Object... args) {
        TaskEntry entry = TaskEntry.create(task, args);
        pendingTasks.add(entry);
        hubCallback.registerCondition(String.valueOf(getId(task)));
        return this;
    }

    private static int getId(HubTask task) {
        return task.id;
    }

    /**
     * @see HubTask#onFinished()
     */
    private static void onTaskFinished(ProcessingHub hub, int id) {
        hub.matchTaskCondition(id);
    }

    public static class TaskEntry<ContextType> {
        public HubTask<ContextType> task;
        public Object[] args;

        public static <ContextType> TaskEntry create(HubTask<ContextType> task, Object... args) {
            TaskEntry entry = new TaskEntry();
            entry.task = task;
            entry.args = args;
            return entry;
        }
    }
}
