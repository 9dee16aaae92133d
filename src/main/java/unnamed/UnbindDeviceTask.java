package unnamed;

import com.huawei.reader.http.event.UnbindUserDeviceEvent;
import com.huawei.reader.http.response.UnbindUserDeviceResp;

/**
 * Asks the server to unbind the user's other devices from a content (device limit reached).
 */
public class UnbindDeviceTask extends BaseRequest2<UnbindUserDeviceEvent, UnbindUserDeviceResp> {
    public static final String TAG = "Request_UnbindUserDeviceReq";

    public UnbindDeviceTask(RequestCallback<UnbindUserDeviceEvent, UnbindUserDeviceResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter<UnbindUserDeviceEvent, UnbindUserDeviceResp, HttpRequest2, String> createHttpTask() {
        return new UnbindUserDeviceConverter();
    }

    public void unBindUserDevice(UnbindUserDeviceEvent event) {
        // A null event is logged and dropped, so the callback hears nothing.
        if (event == null) {
            AppLog.w(TAG, "unBindUserDevice event is null.");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
