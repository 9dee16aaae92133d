package unnamed;

/**
 * Task完成回调
 */
public interface FinishCallback2 {
    /**
     * task完成
     */
    void onFinish(BaseTask2 task);
}
