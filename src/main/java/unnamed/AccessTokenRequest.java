/*
 * Base for cloud requests that puts the shared access token from HrRequestSdk's common config into
 * each request's parameters. Each request goes to the reader-right URL from the cloud request
 * config.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public abstract class AccessTokenRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends CloudRequest<E, R> {

    @Override
    public void fillRequestData(E baseEvent, DataMap paramMap) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        // An empty token is left out entirely rather than sent as a blank parameter.
        if (!StringUtils4.isEmpty(accessToken)) {
            paramMap.put("accessToken", accessToken);
        }
    }

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderRight();
    }
}
