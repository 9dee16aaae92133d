package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

/**
 * HTTP请求回调
 */
public interface RequestCallback3<E extends InnerEvent, R extends HttpResponse3>
{
    /**
     * HTTP正常响应
     * 
     * @param event 请求事件
     * @param response 响应数据
     */
    void onComplete(E event, R response);
    
    /**
     * HTTP响应异常
     * 
     * @param event 原始请求事件
     * @param httpCode 错误码
     * @param message 错误描述
     */
    void onError(E event, int httpCode, String message);
}
