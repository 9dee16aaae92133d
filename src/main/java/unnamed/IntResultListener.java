package unnamed;

/**
 * 结果监听接口类
 *
 */
public interface IntResultListener {
    /**
     * 成功回调
     * @param result 结果
     */
    void onSuccess(int result);

    /**
     * 失败回调
     * @param errCode 错误码
     */
    void onFailed(int errCode);
}
