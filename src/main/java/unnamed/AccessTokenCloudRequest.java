/*
 * Base for cloud requests sent to the reader-order host configured in HrRequestSdk; it adds the
 * shared access token, then lets the subclass fill its own fields.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public abstract class AccessTokenCloudRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> extends CloudRequest<E, R> {

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderOrder();
    }

    @Override
    public void fillRequestData(E event, DataMap map) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        // An empty or missing token leaves the key out rather than sending an empty value.
        if (!StringUtils4.isEmpty(accessToken)) {
            map.put("accessToken", accessToken);
        }

        fillSubclassData(event, map);
    }
}
