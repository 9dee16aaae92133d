package unnamed;

/**
 * One step of a task flow: run on the thread its mode names (FlowUtils.executeTask), skipped when
 * it does not accept, cancelable while it runs, and told how the flow it belongs to ended.
 */
public interface FlowTask extends Runnable {
    /**
     * Name of the step, for logs and timings.
     */
    String getType();

    /**
     * Whether the step is to run in this flow.
     */
    boolean accept();

    void cancel();

    boolean isCanceled();

    boolean isRunning();

    DispatchMode getThreadMode();

    BaseInfo getParameter();

    /**
     * The handle of the scheduled run, so that cancel can stop it.
     */
    void setCancelable(Cancelable3 cancelable);

    void onFlowFailed(ResultEvent resultEvent);

    void onFlowFinished(ResultEvent resultEvent);
}
