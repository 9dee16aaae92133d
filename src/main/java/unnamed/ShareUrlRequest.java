package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.GetShareUrlEvent;
import com.huawei.reader.http.response.GetShareUrlResp;

/**
 * Asks the campaign service for the share URL of a book; the answer reaches the callback.
 */
public class ShareUrlRequest extends BaseRequest2<GetShareUrlEvent, GetShareUrlResp> {
    private static final String TAG = "Request_GetShareUrlReq";

    public ShareUrlRequest(RequestCallback<GetShareUrlEvent, GetShareUrlResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter<GetShareUrlEvent, GetShareUrlResp, HttpRequest2, String> createHttpTask() {
        return new ShareUrlConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public void getShareUrl(GetShareUrlEvent event) {
        if (event == null) {
            Logger.w(TAG, "GetShareUrlEvent is null");
            return;
        }
        send(event);
    }
}
