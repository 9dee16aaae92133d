/*
 * Keeps one business-layer ResponseInterceptor behind an eager singleton for HTTP code to consult.
 * isIntercept asks the interceptor whether a response needs handling, and doIntercept passes the
 * request processor, event and response to it. When no interceptor is set, both return false so
 * the response carries on normally.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

/**
 * 请求拦截辅助类
 */
public final class RequestInterceptManager {

    public static final String TAG = "RequestInterceptHelper";

    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    public static final RequestInterceptManager INSTANCE = new RequestInterceptManager();

    // 业务层拦截器对象
    public ResponseInterceptor interceptor;

    /**
     * get instance
     */
    public static RequestInterceptManager getInstance() {
        return INSTANCE;
    }

    /**
     * 执行请求拦截操作
     *
     * @param requestProcessor 拦截的请求处理器
     * @param httpEvent 事件
     * @param response response
     * @return true 拦截器已处理拦截；false 拦截器未处理拦截
     */
    public boolean doIntercept(final ContinueRetryCallback requestProcessor, final InnerEvent httpEvent, final HttpResponse3 response) {
        if (requestProcessor == null) {
            AppLog2.w(TAG, "doIntercept, invalid requestProcessor, it is null");
            return false;
        }

        if (interceptor == null) {
            AppLog2.w(TAG, "doIntercept, no interceptor, check the request intercept set");
            return false;
        }

        // doIntercept does not call isIntercept itself. It returns true as soon as the interceptor
        // has been invoked, whatever onIntercept did, and passes a null response through
        // unchecked.
        interceptor.onIntercept(requestProcessor, httpEvent, response);

        return true;
    }

    /**
     * 判断是否需要拦截
     *
     * @param response response
     * @return true 需要拦截；false 响应正常
     */
    public boolean isIntercept(final HttpResponse3 response) {
        if (response == null) {
            AppLog2.w(TAG, "isIntercept, invalid response, it is null");
            return false;
        }

        if (interceptor == null) {
            AppLog2.i(TAG, "isIntercept, no interceptor, continue response");
            return false;
        }

        return interceptor.isIntercept(response);
    }

    /**
     * 设置业务层拦截器
     *
     * @param interceptor 业务层实现的请求拦截器
     */
    public void setInterceptor(ResponseInterceptor interceptor) {
        // Passing null removes the interceptor, after which both checks return false.
        this.interceptor = interceptor;
    }
}
