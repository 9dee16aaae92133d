package unnamed;

/**
 * 结果回调
 *
 */
public interface ResultCallback14 {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onFailed(String errorCode, String errorMsg);
}
