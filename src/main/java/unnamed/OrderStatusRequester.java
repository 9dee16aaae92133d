package unnamed;

import com.huawei.reader.http.event.UpdateOrderStatusEvent;
import com.huawei.reader.http.response.UpdateOrderStatusResp;

/**
 * Request that reports an order's pay status to the order server.
 */
public class OrderStatusRequester extends BaseRequest2<UpdateOrderStatusEvent, UpdateOrderStatusResp> {
    public static final String TAG = "Request_OrderStatusRequester";

    public OrderStatusRequester(InnerEventListener<UpdateOrderStatusEvent, UpdateOrderStatusResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<UpdateOrderStatusEvent, UpdateOrderStatusResp, HttpRequest2, String> createHttpTask() {
        return new UpdateOrderStatusConverter();
    }

    /**
     * Sends the status update; a null event is logged and dropped.
     */
    public void updateOrderStatusReqAsync(UpdateOrderStatusEvent event) {
        if (event == null) {
            AppLog2.warn(TAG, "UpdateOrderStatusEvent is null.");
            return;
        }
        send(event, true);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
