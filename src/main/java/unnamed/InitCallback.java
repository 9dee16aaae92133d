package unnamed;

/**
 * 初始化回调
 *
 */
public interface InitCallback {
    /**
     * 初始化成功 初始化成功通知
     */
    void onInitSuccess();

    /**
     * 初始化失败 初始化失败通知
     *
     * @param errorCode 错误码
     */
    void onFailed(int errorCode);
}
