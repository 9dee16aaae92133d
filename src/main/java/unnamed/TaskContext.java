package unnamed;

/**
 * What a flow task ({@link AbstractFlowTask}) reports to: the flow that runs it (a {@link TaskDispatcher}, or a
 * {@link ConcurrentFlowTask} for its children). It is told when the task finished or failed, and names the flow
 * (for logs) and the thread group its asynchronous tasks run in.
 */
public interface TaskContext {
    void onTaskFinish(FlowTask task, ResultEvent resultEvent);

    void onTaskFailed(FlowTask task, ResultEvent resultEvent);

    String getTaskId();

    String getTaskThreadGroupName();
}
