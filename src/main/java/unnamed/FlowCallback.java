package unnamed;

/**
 * Outcome of a flow: completed, or failed with a code and message.
 */
public interface FlowCallback {

    /**
     * 流程完成
     */
    void onFlowCompleted();

    /**
     * 流程失败
     *
     * @param errCode 错误码
     * @param errMsg  错误原因
     */
    void onFlowFailed(String errCode, String errMsg);
}
