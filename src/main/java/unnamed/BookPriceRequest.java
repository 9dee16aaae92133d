/*
 * Sends a book price event through BaseRequest2, which uses GetBookPriceRequest as the HTTP
 * converter and this class's tag for logging; a null event is logged and dropped without being
 * sent.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookPriceEvent;

/**
 * 获取图书价格请求调度类
 */
public class BookPriceRequest extends BaseRequest2 {
    public static final String TAG = "Request_GetBookPriceReq";

    public BookPriceRequest(InnerEventListener listener) {
        super(listener);
    }

    public void getBookPriceAsync(GetBookPriceEvent getBookPriceEvent) {
        if (getBookPriceEvent == null) {
            AppLog2.warn3(TAG, "GetUserBookRightEvent is null.");
            return;
        }

        send(getBookPriceEvent);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new GetBookPriceRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
