/*
 * Builds the getBeInfo request body from a GetBeInfoEvent and turns the reply JSON into a
 * GetBeInfoResp, returning an empty response when parsing yields null. The common body comes from
 * the base class with its userInfo entry removed, so this request's data carries no userInfo key.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetBeInfoEvent;
import com.huawei.reader.http.response.GetBeInfoResp;

/**
 * 获取BeInfo的接口请求
 *
 */

public class GetBeInfoRequest extends BaseHttpRequest3<GetBeInfoEvent, GetBeInfoResp> {

    @Override
    public GetBeInfoResp convert(String json) {
        GetBeInfoResp getBeInfoResp = JsonUtil2.fromJson(json, GetBeInfoResp.class);
        return getBeInfoResp == null ? new GetBeInfoResp() : getBeInfoResp;
    }

    @Override
    public void fillRequestBody(GetBeInfoEvent getBeInfoEvent, DataMap dataMap) {
        dataMap.put("vendorCountry", getBeInfoEvent.getVendorCountry());
        dataMap.put("carrierCode", getBeInfoEvent.getCarrierCode());
        // dataVersion is added only when non-empty, while vendorCountry and carrierCode are always
        // put, whatever their value.
        if (StringUtils4.isNotEmpty(getBeInfoEvent.getDataVersion())) {
            dataMap.put("dataVersion", getBeInfoEvent.getDataVersion());
        }
    }

    @Override
    @NonNull
    public GetBeInfoResp createEmptyResponse() {
        return new GetBeInfoResp();
    }

    @Override
    public DataMap getCommonBody(GetBeInfoEvent getBeInfoEvent) {
        DataMap commonBody = super.getCommonBody(getBeInfoEvent);
        if (commonBody.getData() != null) {
            commonBody.getData().remove("userInfo");
        }
        return commonBody;
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/system/getBeInfo";
    }
}
