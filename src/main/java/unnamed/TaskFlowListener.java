package unnamed;

import androidx.annotation.NonNull;

/**
 * Listener of a flow task ({@link AbstractFlowTask}): asked whether to take the parameter, told before the task
 * works and when it succeeds or fails; the task passes itself as the first argument.
 *
 * @param <T> the parameter of the flow
 */
public interface TaskFlowListener<T extends BaseInfo> {
    void preDoTask(@NonNull FlowTask flowTask, T parameter);

    void handleFlowSucceed(@NonNull FlowTask flowTask, String type, T parameter, ResultEvent resultEvent);

    void handleFlowFailed(@NonNull FlowTask flowTask, String type, T parameter, ResultEvent resultEvent);

    boolean accept(T parameter);
}
