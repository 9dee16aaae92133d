package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task flow: runs its tasks one after the other, each on the thread its mode names (FlowUtils), skipping those that
 * do not accept. When the last one has finished the callback hears onFlowCompleted; the first failure ends the flow
 * with onFlowFailed(code, description). A cancelled flow stops its tasks and reports nothing more.
 */
public class TaskDispatcher implements TaskContext {
    private static final String TAG = "ReaderCommon_TaskDispatcher";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(0);

    public final List<FlowTask> tasks = new CopyOnWriteArrayList<>();

    public final FlowCallback callback;

    public final String taskId = "TaskFlow-" + NEXT_ID.incrementAndGet();

    public final AtomicBoolean canceled = new AtomicBoolean(false);

    public TaskDispatcher(FlowCallback callback) {
        this.callback = callback;
    }

    public TaskDispatcher addTask(FlowTask task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    public void start() {
        runNext(null);
    }

    public void cancel() {
        if (canceled.getAndSet(true)) {
            return;
        }
        for (FlowTask task : tasks) {
            task.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled.get();
    }

    @Override
    public void onTaskFinish(FlowTask task, ResultEvent resultEvent) {
        runNext(task);
    }

    @Override
    public void onTaskFailed(FlowTask task, ResultEvent resultEvent) {
        if (isCanceled()) {
            AppLog2.w(TAG, "onTaskFailed, flow canceled: " + taskId);
            return;
        }
        if (callback != null) {
            callback.onFlowFailed(resultEvent == null ? null : resultEvent.getResultCode(),
                resultEvent == null ? null : resultEvent.getDesc());
        }
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public String getTaskThreadGroupName() {
        return "TaskFlow";
    }

    private void runNext(FlowTask executed) {
        if (isCanceled()) {
            AppLog2.w(TAG, "runNext, flow canceled: " + taskId);
            return;
        }
        FlowTask next = FlowUtils.findNext(tasks, executed);
        if (next == null) {
            if (callback != null) {
                callback.onFlowCompleted();
            }
            return;
        }
        FlowUtils.executeTask(next, getTaskThreadGroupName());
    }
}
