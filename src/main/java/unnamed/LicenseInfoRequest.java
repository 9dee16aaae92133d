/*
 * Builds the getLicenseInfo play request. It adds the event's DRM license token and license
 * request to the base parameters, and parses the JSON reply, using an empty response when parsing
 * yields null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetLicenseInfoEvent;
import com.huawei.reader.http.response.GetLicenseInfoResp;

public class LicenseInfoRequest extends CloudRequestBase2<GetLicenseInfoEvent, GetLicenseInfoResp> {

    @Override
    public GetLicenseInfoResp convert(String str) {
        GetLicenseInfoResp getLicenseInfoResp = JsonUtil2.fromJson(str, GetLicenseInfoResp.class);
        // Substituting newResponse means a failed parse still returns a usable object instead of
        // null.
        return getLicenseInfoResp == null ? newResponse() : getLicenseInfoResp;
    }

    @Override
    public void addRequestParams(GetLicenseInfoEvent event, DataMap dataMap) {
        // The base parameters go in first; the two puts then add to the same map.
        super.addRequestParams(event, dataMap);
        dataMap.put("drmLicenseToken", event.getDrmLicenseToken());
        dataMap.put("licenseReq", event.getLicenseReq());
    }

    @NonNull
    @Override
    public GetLicenseInfoResp newResponse() {
        return new GetLicenseInfoResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readplayserverservice/v1/play/getLicenseInfo";
    }
}
