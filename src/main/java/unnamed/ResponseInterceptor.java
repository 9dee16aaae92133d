package unnamed;

/**
 * 响应拦截器
 */
public interface ResponseInterceptor<Event extends RequestEvent, Response extends BaseResponse> {
    /**
     * 是否拦截本次响应
     *
     * @param response 响应
     * @return true表示拦截，在拦截函数内处理后续流程，false不拦截
     */
    boolean isIntercept(Response response);

    /**
     * 响应拦截
     *
     * @param requestListener 请求对象监听
     * @param event  event
     * @param response 响应
     */
    void onIntercept(RequestListener<Event, Response> requestListener, Event event, Response response);
}
