/*
 * Sends a location info request: a null event is logged and dropped; otherwise it goes through
 * send with a LocationInfoConverter.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

public class LocationInfoRequest extends BaseRequest2 {
    public static final String TAG = "Request_GetLocationInfoReq";

    public LocationInfoRequest(RequestCallback callback) {
        super(callback);
    }

    public void getLocationInfo(BaseInnerEvent event) {
        if (event == null) {
            AppLog2.warn3(TAG, "BaseInnerEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new LocationInfoConverter();
    }

    @Override
    public boolean isSkipTermsCheck() {
        return true;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
