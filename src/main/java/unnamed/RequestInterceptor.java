package unnamed;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求拦截器
 */
public interface RequestInterceptor {

    /**
     * 拦截请求回调
     *
     * @param request 请求
     */
    void onInterceptRequest(Request request);

    /**
     * 拦截响应回调
     *
     * @param response 响应
     */
    void onInterceptResponse(Response response);
}
