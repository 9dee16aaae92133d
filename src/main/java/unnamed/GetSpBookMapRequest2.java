package unnamed;

import com.huawei.reader.http.event.GetSPBookMapEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Request for the SP book map. A null event is logged and not sent. Replies are parsed by
 * GetSPBookMapRequest.
 */
public class GetSpBookMapRequest2 extends BaseRequest2 {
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
    public EventRespConverter createHttpTask() {
        return new GetSPBookMapRequest();
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }
}
