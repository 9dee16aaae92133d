package unnamed;

public interface RequestResultListener {

    /**
     * 请求完成
     */
    void onFinish(String tag, int errorResponseCount, int successResponseCount);

    /**
     * 请求出错
     *
     * @param errorCode
     *         错误码
     * @param errorMsg
     *         错误信息
     */
    void onError(int errorCode, String errorMsg);
}
