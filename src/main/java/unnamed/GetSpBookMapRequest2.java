package unnamed;

import com.huawei.reader.http.event.GetSPBookMapEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Request for the SP book map. A null event is logged and not sent. Replies are parsed by
 * GetSPBookMapResponse.
 */
public class GetSpBookMapRequest2 extends ReaderHttpRequest {
    public static final String REQUEST_TAG = "Request_GetSPBookMapReq";

    public GetSpBookMapRequest2(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    public void getSPBookMapAsync(GetSPBookMapEvent getSPBookMapEvent) {
        if (getSPBookMapEvent == null) {
            Logger.w(REQUEST_TAG, "GetSPBookMapEvent is null.");
        } else {
            send(getSPBookMapEvent);
        }
    }

    @Override
    public BaseRespConverter createHttpTask() {
        return new GetSPBookMapResponse();
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }
}
