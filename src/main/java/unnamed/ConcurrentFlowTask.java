/*
 * Runs a list of child flow tasks in parallel and finishes once each one has either been skipped
 * or reported done. doTask sets a counter to the number of children, submits each child whose
 * accept() is true through FlowUtils.executeTask on the dispatcher's thread group, and counts down
 * at once for children that refuse. Each onTaskFinish callback copies the child's result map into
 * one shared result and counts down; the call that brings the counter to zero reports the merged
 * result. A child failure reports the flow as failed straight away, and cancel is passed on to
 * each child.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.reader.utils.base.CollectionUtils;

public class ConcurrentFlowTask extends AbstractFlowTask<BaseInfo> implements TaskContext {

    public List<FlowTask> tasks = new ArrayList<>();

    /**
     * Merged result built up by onTaskFinish; with an empty task list it is reported with nothing
     * added.
     */
    public ResultEvent result = new ResultEvent.Builder2().build();

    /**
     * Set to tasks.size() before any child is submitted, so a child that finishes early cannot
     * bring it to zero while others are still being started.
     */
    public AtomicInteger pendingCount = new AtomicInteger(0);

    public String flowName;

    public ConcurrentFlowTask(String flowName, @NonNull TaskDispatcher taskDispatcher, @NonNull BaseInfo flowTaskInfo,
                              TaskFlowListener taskFlowListener) {
        super(taskDispatcher, flowTaskInfo, null, taskFlowListener);
        this.flowName = flowName;
    }

    public ConcurrentFlowTask(String flowName, @NonNull TaskDispatcher taskDispatcher, @NonNull BaseInfo flowTaskInfo) {
        super(taskDispatcher, flowTaskInfo, null, null);
        this.flowName = flowName;
    }

    public ConcurrentFlowTask addTask(FlowTask task) {
        this.tasks.add(task);
        return this;
    }

    @Override
    public void cancel() {
        // Cancelling a flow that is already cancelled or not running is ignored and only logged.
        if (isCanceled() || !isRunning()) {
            AppLog2.warn3("ReaderCommon_ConcurrentFlowTask", "cancel: isCanceled() || !isRunning()");
            return;
        }
        super.cancel();
        for (FlowTask task : tasks) {
            task.cancel();
        }
    }

    @Override
    public void doTask(@NonNull BaseInfo baseInfo) {
        // An empty task list finishes at once, since no child callbacks would ever arrive to count
        // down.
        if (CollectionUtils.isEmpty(tasks)) {
            notifyFlowFinished(result);
        } else {
            pendingCount.set(tasks.size());
            for (FlowTask task : tasks) {
                if (task.accept()) {
                    FlowUtils.executeTask(task, getTaskThreadGroupName());
                } else if (pendingCount.decrementAndGet() == 0) {
                    notifyFlowFinished(result);
                }
            }
        }
    }

    @Override
    public String getTaskId() {
        return dispatcher.getTaskId();
    }

    @Override
    public String getTaskThreadGroupName() {
        return dispatcher.getTaskThreadGroupName();
    }

    @Override
    public String getType() {
        return "ConcurrentFlowTask-" + flowName;
    }

    @Override
    public void onTaskFailed(FlowTask task, ResultEvent returnValue) {
        // The counter is not decremented here; the failing child's result is forwarded as it is.
        notifyFlowFailed(returnValue);
    }

    @Override
    public void onTaskFinish(FlowTask task, ResultEvent returnValue) {
        // After cancel, late child finishes are dropped without counting down, so no merged result
        // is reported.
        if (isCanceled() || task == null) {
            AppLog2.warn3("ReaderCommon_ConcurrentFlowTask", "onTaskFinish, isCanceled or task is null");
            return;
        }

        TimeTracer.end("flowTask executeTask:" + task.getType());
        if (returnValue != null) {
            Map<String, Object> map = returnValue.getResultMap();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        if (pendingCount.decrementAndGet() == 0) {
            notifyFlowFinished(result);
        }
    }

}
