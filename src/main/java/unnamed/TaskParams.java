package unnamed;

/**
 * The arguments of one BaseAsyncTask run together with its task type (the ThreadPoolUtil2 pool
 * type: 1 background, 5 default, 10 emergency), which sets the worker thread's priority.
 */
public final class TaskParams<P> {
    private final int taskType;

    private final P[] params;

    private TaskParams(int taskType, P[] params) {
        this.taskType = taskType;
        this.params = params;
    }

    @SafeVarargs
    public static <P> TaskParams<P> create(int taskType, P... params) {
        return new TaskParams<>(taskType, params);
    }

    public int getTaskType() {
        return taskType;
    }

    public P[] getParams() {
        return params;
    }
}
