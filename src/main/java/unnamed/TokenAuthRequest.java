/*
 * Base for cloud requests to the reader-assets host that add the current access token, when one
 * exists, before subclasses fill their own fields.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public abstract class TokenAuthRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> extends CloudRequest<E, R>{
    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderAssets();
    }

    @Override
    public void fillRequestData(E t, DataMap dataMap) {
        String token = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        // An empty token leaves accessToken out rather than sending a blank value.
        if (!StringUtils4.isEmpty(token)){
            dataMap.put("accessToken", token);
        }
        fillSubclassData(t, dataMap);
    }
}
