/*
 * Keeps one process-wide response interceptor and passes BaseRequest's interception checks and
 * callbacks to it, along with OM108 HA events. While no interceptor is registered, every method
 * returns false or does nothing, so requests complete normally by default.
 */
package com.huawei.reader.http.base;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.analysis.OM108EventConvertBean;

public final class RequestInterceptHelper {
    /**
     * 登录拦截tag
     */
    public static final String RESPONSE_INTERCEPT_LOGIN_TAG = "RESPONSE_INTERCEPT_LOGIN_TAG";
    private static final String TAG = "Request_RequestInterceptHelper";
    public static final RequestInterceptHelper INSTANCE = new RequestInterceptHelper();
    public IResponseInterceptor interceptor;

    /**
     * 单例方法
     *
     * @return 单例
     */
    public static RequestInterceptHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 设置请求拦截器(只允许最早注册的拦截器生效)
     *
     * @param interceptor i
     */
    public void setResponseInterceptor(IResponseInterceptor interceptor) {
        // A null argument while nothing is registered leaves the slot empty, so a later real
        // interceptor can still take it.
        if (this.interceptor == null) {
            this.interceptor = interceptor;
        }
    }

    /**
     * 是否拦截返回
     *
     * @param response r
     * @param event e
     * @return 是否拦截
     */
    public boolean isInterceptResponse(InnerResponse response, BaseInnerEvent event) {
        if (event == null) {
            Logger.w(TAG, "isInterceptResponse, event is null...");
            return false;
        }
        if (interceptor == null) {
            Logger.i(TAG, "isInterceptResponse, no interceptor.");
            return false;
        }
        // release is called on the interceptor before each decision, not after it. A null event or
        // a missing interceptor skips both calls and lets the response through.
        interceptor.release();
        return interceptor.isIntercept(response, event);
    }

    /**
     * 拦截后回调
     *
     * @param request r
     * @param event e
     */
    public void doInterceptResponse(BaseRequest request, BaseInnerEvent event) {
        if (interceptor != null) {
            interceptor.onIntercept(request, event);
        }
    }

    /**
     * 回调拦截器
     *
     * @param eventConvertBean bean
     */
    public void doHAInterceptResponse(OM108EventConvertBean eventConvertBean) {
        if (interceptor != null) {
            interceptor.onHAIntercept(eventConvertBean);
        }
    }
}
