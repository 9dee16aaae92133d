/*
 * Sends create-order requests through the shared request base class. createHttpTask supplies the
 * converter for this request type, and addOrderReqAsync drops a null event with a warning instead
 * of sending it. Log lines use TAG, which getLogTag also returns.
 */
package unnamed;

import com.huawei.reader.http.event.CreateOrderEvent;

/**
 * 创建订单请求Task
 */
public class CreateOrderRequest extends BaseRequest2 {
    public static final String TAG = "Request_CreateOrderReq";

    public CreateOrderRequest(InnerEventListener listener) {
        super(listener);
    }


    /**
     * 创建订单请求的转换器
     */
    @Override
    public EventRespConverter createHttpTask() {
        return new CreateOrderRequest2();
    }


    /**
     * 异步发送创建订单请求
     *
     * @param event 创建订单请求事件
     */
    public void addOrderReqAsync(CreateOrderEvent event) {
        if (event == null) {
            AppLog2.warn(TAG, "GetUserBookRightEvent is null.");
            return;
        }

        send(event, true);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
