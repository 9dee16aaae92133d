package unnamed;

/**
 * Reports a fetched string on success, or an error code with a message on failure.
 */
public interface StringResultCallback {
    /**
     * 获取成功
     *
     * @param pcs 结果
     */
    void onComplete(String pcs);

    /**
     * 获取失败
     *
     * @param errorCode errorCode
     * @param message   错误详情
     */
    void onError(int errorCode, String message);
}
