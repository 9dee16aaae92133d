/*
 * Base for cloud requests that carry the shared access token: fillRequestData puts it under
 * "accessToken", then delegates to fillSubclassData, and every subclass sends to the user-auth
 * reader URL.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 需要传递访问令牌+请求配置
 */
public abstract class AuthenticatedRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
    extends CloudRequest<E, R> {
    @Override
    public void fillRequestData(E event, DataMap dataMap) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();

        // An empty token adds no key at all rather than an empty value.
        if (!StringUtils4.isEmpty(accessToken)) {
            dataMap.put("accessToken", accessToken);
        }
        fillSubclassData(event, dataMap);
    }

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderUserAuth();
    }
}
