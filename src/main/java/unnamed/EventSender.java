package unnamed;

import com.huawei.reader.pen.impl.http.base.BaseEvent;

/**
 * Sends request events and can first try to answer them from a cache. Reset and setConfig prepare
 * one instance for reuse with a new event.
 */
public interface EventSender {

    /**
     * 发送延时事件
     *
     * @param instance AsyncHttpRequest
     * @param event    BaseEvent
     */
    void sendEvent(AsyncHttpRequest instance, BaseEvent event);

    /**
     * 尝试从缓存中加载数据
     *
     * @param httpReq   HttpResponse
     * @param reqEntity BaseEvent
     * @return boolean boolean
     */
    boolean tryHandleEvent(HttpResponse3 httpReq, BaseEvent reqEntity);

    /**
     * 重置此EventSender的所有可重用状态，准备处理新的事件。
     */
    void reset();

    /**
     * 设置此EventSender的配置信息。
     *
     * @param config the config
     */
    void setConfig(RequestInfo config);
}
