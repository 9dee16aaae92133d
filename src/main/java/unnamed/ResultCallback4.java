package unnamed;

/**
 * Reports either a boolean outcome or an error message to the caller.
 */
public interface ResultCallback4 {

    /**
     * 数据返回成功的回调
     *
     * @param result ：返回结果
     */
    void onComplete(boolean result);

    /**
     * 数据返回失败的回调
     *
     * @param msg 错误信息
     */
    void onError(String msg);
}
