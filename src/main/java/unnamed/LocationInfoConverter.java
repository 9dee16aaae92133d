package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetLocationInfoEvent;
import com.huawei.reader.http.response.GetLocationInfoResp;

/**
 * Asks the content server where the user is (LocationInfoRequest); the event carries no fields of its own.
 */
public class LocationInfoConverter extends BaseCloudRequest<GetLocationInfoEvent, GetLocationInfoResp> {
    @Override
    public GetLocationInfoResp convert(String result) {
        GetLocationInfoResp resp = JsonUtil2.fromJson(result, GetLocationInfoResp.class);
        return resp == null ? createDefaultResponse() : resp;
    }

    @NonNull
    @Override
    public GetLocationInfoResp createDefaultResponse() {
        return new GetLocationInfoResp();
    }

    @Override
    public String getInterfaceName() {
        return ApiConstants.ContentApi.servicePath + ApiConstants.ContentApi.locationInfoPath;
    }
}
