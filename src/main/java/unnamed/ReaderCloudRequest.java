/*
 * Base for reader cloud requests: it adds the shared access token, hands off to fillSubclassData
 * for the remaining fields, and targets the reader-product URL from the cloud config.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public abstract class ReaderCloudRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> extends CloudRequest<E, R> {
    
    @Override
    public void fillRequestData(E event, DataMap request) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        // An empty token leaves the accessToken key out entirely.
        if (StringUtils4.isNotEmpty(accessToken)) {
            request.put("accessToken", accessToken);
        }
        fillSubclassData(event, request);
    }
    
    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderProduct();
    }
}
