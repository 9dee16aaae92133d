/*
 * Drives a chain of FlowTask steps. executeTask sends one task to the main thread or to an
 * executor group, or runs it inline, and stores the returned handle on the task so it can be
 * cancelled. findNext, called after a task finishes, picks the next task in the list that accepts.
 * Between them they bracket each task with a TimeTracer span keyed "flowTask executeTask:" plus
 * the task type.
 */
package unnamed;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 功能：流程工具类
 */
public class FlowUtils {

    public static void executeTask(FlowTask next, String taskExecutor) {
        if (next == null) {
            return;
        }

        TimeTracer.start("flowTask executeTask:" + next.getType());

        if (next.getThreadMode() == DispatchMode.MAIN) {
            next.setCancelable(ThreadPoolUtil.postToMain(next));
        } else if (next.getThreadMode() == DispatchMode.ASYNC) {
            next.setCancelable(ThreadPoolUtil.submitWithGroup(taskExecutor, next));
        } else {
            next.run();
        }
    }

    public static FlowTask findNext(List<FlowTask> taskList, FlowTask executedTask) {
        int index = 0;
        if (CollectionUtils.isEmpty(taskList)) {
            AppLog2.w("ReaderCommon_FlowUtils", "findNext: taskList is empty");
            return null;
        }

        if (executedTask != null) {
            TimeTracer.end("flowTask executeTask:" + executedTask.getType());
            // A task missing from the list gives indexOf -1, so the scan starts at index 0; for
            // [A, B, C] after A, with B rejecting, C is returned.
            index = taskList.indexOf(executedTask) + 1;
        }

        for (int i = index; i < taskList.size(); i++) {
            FlowTask next = CollectionUtils.getListElement(taskList, i);
            if (next.accept()) {
                return next;
            }
        }

        return null;
    }
}
