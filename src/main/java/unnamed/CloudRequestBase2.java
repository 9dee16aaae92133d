/*
 * Base for cloud requests that go to the reader-play host and carry the SDK's access token.
 * fillRequestData adds the token, then hands the same map to fillSubclassData for each subclass's
 * own fields.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public abstract class CloudRequestBase2<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends CloudRequest<E, R> {


    @Override
    public void fillRequestData(E e, DataMap dataMap) {
        //添加accessToken
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        // An empty or missing token leaves the accessToken key out entirely rather than sending a
        // blank value.
        if (!StringUtils4.isEmpty(accessToken)) {
            dataMap.put("accessToken", accessToken);
        }
        fillSubclassData(e, dataMap);
    }



    /**
     * 获取主域名
     *
     * @return 云主域名
     */
    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderPlay();
    }
}
