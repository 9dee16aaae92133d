/*
 * Base for cloud REST requests: it adds the shared access token to the request parameters when one
 * is set, then lets the subclass add its own fields through fillSubclassData, and sends every such
 * request to the reader provision URL from the cloud request config.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 云侧RestFul请求基类
 */
public abstract class CloudRestfulRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends CloudRequest<E, R> {
    @Override
    public void fillRequestData(E event, DataMap requestParam) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        // An empty token leaves the accessToken key out of the parameters entirely.
        if (!StringUtils4.isEmpty(accessToken)) {
            requestParam.put("accessToken", accessToken);
        }
        fillSubclassData(event, requestParam);
    }

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderProvision();
    }
}
