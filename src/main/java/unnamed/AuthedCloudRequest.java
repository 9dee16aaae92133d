/*
 * Base for cloud requests whose URL root is the user-behavior address from the SDK config service
 * and whose parameters carry the current access token.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.base.BaseEvent;
import com.huawei.reader.pen.impl.http.base.resp.BaseCloudRESTfulResp;

public abstract class AuthedCloudRequest<E extends BaseEvent, R extends BaseCloudRESTfulResp>
        extends CloudServiceConverter<E, R> {
    @Override
    public String getBasePath() {
        return PenSdkManager.getConfigService().getUserBehaviorUrl();
    }

    @Override
    public void fillParams(E event, DataMap params) {
        String accessToken = PenSdkManager.getRequestConfig().getAccessToken();
        // An empty token adds no parameter.
        if (StringUtils4.isNotEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }
    }
}
