/*
 * Adds the common access token to each cloud request's data and then lets the subclass add its own
 * fields, sending every request to the host given by getUrlWiseFunction in the cloud request
 * config.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public abstract class CloudRequestBase<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> extends CloudRequest<E, R> {

    @Override
    public void fillRequestData(E event, DataMap requestData) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        // An empty token is left out, and subclass data is still added after this check.
        if (!StringUtils4.isEmpty(accessToken)) {
            requestData.put("accessToken", accessToken);
        }
        fillSubclassData(event, requestData);
    }

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlWiseFunction();
    }
}
