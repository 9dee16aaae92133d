package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.GetLicenseInfoEvent;
import com.huawei.reader.http.response.GetLicenseInfoResp;

/**
 * Sends the DRM licence query (LicenseInfoRequest builds and parses it) and hands the result to the
 * listener.
 */
public class LicenseInfoRequester extends BaseRequest2<GetLicenseInfoEvent, GetLicenseInfoResp> {
    public static final String TAG = "Request_LicenseInfoRequester";

    public LicenseInfoRequester(InnerEventListener<GetLicenseInfoEvent, GetLicenseInfoResp> listener) {
        super(listener);
    }

    /**
     * A null event is only logged. callbackRunMainThread chooses the thread the listener runs on.
     */
    public void getLicenseInfo(GetLicenseInfoEvent event, boolean callbackRunMainThread) {
        if (event == null) {
            Logger.w(TAG, "GetLicenseInfoEvent is null.");
            return;
        }
        send(event, callbackRunMainThread);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter<GetLicenseInfoEvent, GetLicenseInfoResp, HttpRequest2, String> createHttpTask() {
        return new LicenseInfoRequest();
    }
}
