package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.UnbindUserDeviceEvent;
import com.huawei.reader.http.response.UnbindUserDeviceResp;

/**
 * 解绑定设备 (ApiConstants BehaviorApi unbindUserDevicePath): the content and the number of devices
 * to keep bound.
 */
public class UnbindUserDeviceConverter extends BaseHttpRequest3<UnbindUserDeviceEvent, UnbindUserDeviceResp> {
    private static final String TAG = "Request_UnbindUserDeviceConverter";

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/bind/unbindUserDevice";
    }

    @Override
    public void fillRequestParams(UnbindUserDeviceEvent event, DataMap result) {
        if (event.getContentId() != null) {
            result.put("contentId", event.getContentId());
        }
        if (event.getBindNum() != null) {
            result.put("bindNum", event.getBindNum());
        }
    }

    @Override
    public UnbindUserDeviceResp convert(String result) {
        if (StringUtils4.isEmpty(result)) {
            AppLog2.error5(TAG, "UnbindUserDeviceResp result is null");
            return new UnbindUserDeviceResp();
        }
        UnbindUserDeviceResp resp = JsonUtil2.fromJson(result, UnbindUserDeviceResp.class);
        if (resp == null) {
            resp = new UnbindUserDeviceResp();
            AppLog2.error5(TAG, "UnbindUserDeviceResp parse null");
        }
        return resp;
    }

    @NonNull
    @Override
    public UnbindUserDeviceResp newEmptyResponse() {
        return new UnbindUserDeviceResp();
    }
}
