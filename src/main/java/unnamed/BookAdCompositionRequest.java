/*
 * Sends a request for an ad composition list. A null event is only logged and nothing is sent; any
 * other event goes to send, which uses the AdCompositionListRequest converter supplied by
 * createHttpTask, and results reach the listener passed to the constructor.
 */
package unnamed;

import com.huawei.reader.http.event.GetAdCompositionListEvent;
import com.huawei.reader.http.response.GetAdCompositionListResp;

public class BookAdCompositionRequest extends BaseRequest2<GetAdCompositionListEvent, GetAdCompositionListResp> {
    public static final String TAG = "Request_GetAdCompositionListReq";

    public BookAdCompositionRequest(InnerEventListener<GetAdCompositionListEvent, GetAdCompositionListResp> listener) {
        super(listener);
    }

    public void getAdCompositionList(GetAdCompositionListEvent event) {
        if (event == null) {
            AppLog2.w(TAG, "getAdComposition is null.");
        }
        else {
            send(event);
        }
    }

    @Override
    public EventRespConverter<GetAdCompositionListEvent, GetAdCompositionListResp, HttpRequest2, String> createHttpTask() {
        return new AdCompositionListRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
