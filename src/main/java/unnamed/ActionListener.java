/*
 * Callback contract for one request: start, result with its usage event, user cancel, finish.
 */
package unnamed;

public interface ActionListener {
    /**
     * 请求开始
     */
    void onStart();

    /**
     * 请求结果
     */
    void onResult(ActionResult result, UsageEvent usageEvent);

    /**
     * 用户取消
     */
    void onCancel();

    /**
     * 请求结束
     */
    void onFinish();
}
