/*
 * Base for user-behavior cloud requests. fillRequestData adds the SDK's access token when one is
 * set, then hands the map to the subclass's fillSubclassData, and getHost sends every request to
 * the configured user-behavior URL.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public abstract class UserBehaviorBaseRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> extends CloudRequest<E, R> {
    @Override
    public void fillRequestData(E e, DataMap hashMap) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        if (!StringUtils4.isEmpty(accessToken)) {
            hashMap.put("accessToken", accessToken);
        }
        fillSubclassData(e, hashMap);
    }

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderUserBehavior();
    }
}
