/*
 * Base for cloud requests that need a token. It adds the access token from the shared request
 * config when one is set, then lets the subclass fill its own fields, and sends to the campaign
 * host URL.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 需要携带token的抽象接口请求类
 *
 */
public abstract class AbstractAuthorizedRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends CloudRequest<E, R> {
    @Override
    public void fillRequestData(E event, DataMap data) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        if (StringUtils.isNotEmpty(accessToken)) {
            data.put("accessToken", accessToken);
        }
        // Runs after the token is added, so subclass data written under the same key would replace
        // the token.
        fillSubclassData(event, data);
    }

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderCampaign();
    }
}
