package unnamed;

/*
 * 请求回调
 */
public interface RequestCallback2 {

    /*
     * 请求成功
     */
    void onSuccess();

    /*
     * 请求失败
     * @param errorCode 错误码
     * @param errorInfo 错误信息
     */
    void onFailed(int errorCode, String errorInfo);
}
