/*
 * Single process-wide holder for one RequestInterceptor2 that request code consults when an error
 * occurs and when a response completes. Each method forwards to that interceptor. If no
 * interceptor is set, or a processor argument is null, the methods log and return, and both
 * isIntercept checks answer false so the response continues.
 */
package unnamed;

public class RequestInterceptHelper {
    public static final String TAG = "RequestInterceptHelper";

    /**
     * Created when the class loads; getInstance returns this same instance.
     */
    public static final RequestInterceptHelper INSTANCE = new RequestInterceptHelper();

    public static RequestInterceptHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Public and replaceable at any time through setInterceptor; null disables all interception.
     */
    public RequestInterceptor2 interceptor;

    /**
     * 拦截错误
     *
     * @param errorCode 错误码
     */
    public void doIntercept(int errorCode) {
        if (interceptor == null) {
            AppLog2.w(TAG, "doIntercept, no interceptor, check the request intercept set");
            return;
        }

        interceptor.onErrorIntercept(errorCode);
    }

    /**
     * 判断是否在请求完成前拦截
     *
     * @param errorCode 错误码
     * @return 是否拦截
     */
    public boolean isIntercept(int errorCode) {
        if (interceptor == null) {
            AppLog2.i(TAG, "isIntercept, no interceptor, continue response");
            return false;
        }
        return interceptor.isIntercept(errorCode);
    }


    /**
     * 设置 请求的拦截器
     *
     * @param interceptor 拦截器
     */
    public void setInterceptor(RequestInterceptor2 interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 拦截后的处理，主要包括弹窗和其他处理
     *
     * @param requestProcessor 请求处理器
     */
    public void doIntercept(RespInterceptorProvider requestProcessor) {
        // The null processor is checked before the interceptor, so that warning is logged even
        // when no interceptor is set.
        if (requestProcessor == null) {
            AppLog2.w(TAG, "doIntercept, invalid requestProcessor, it is null");
            return;
        }

        if (interceptor == null) {
            AppLog2.w(TAG, "doIntercept, no interceptor, check the request intercept set");
            return;
        }

        interceptor.onCompleteIntercept(requestProcessor);
    }

    /**
     * 判断是否在请求完成后拦截
     *
     * @param requestProcessor 请求处理器
     * @return 是否拦截
     */
    public boolean isIntercept(RespInterceptorProvider requestProcessor) {
        // Same order of checks as the other doIntercept, answering false for either missing piece.
        if (requestProcessor == null) {
            AppLog2.w(TAG, "isIntercept, invalid response, it is null");
            return false;
        }

        if (interceptor == null) {
            AppLog2.i(TAG, "isIntercept, no interceptor, continue response");
            return false;
        }

        return interceptor.isIntercept(requestProcessor);
    }
}
