/*
 * Request for a user's received content list. addAuthHeader puts userId, the shared access token
 * and the paging values into the parameter map, each only when present, and the JSON reply becomes
 * a GetReceiveContentListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetReceiveContentListEvent;
import com.huawei.reader.http.response.GetReceiveContentListResp;

public class GetReceiveContentListRequest extends UserBehaviorBaseRequest<GetReceiveContentListEvent, GetReceiveContentListResp> {
    @Override
    public void addAuthHeader(GetReceiveContentListEvent event, DataMap params) {
        // An empty or missing user id leaves the userId key out rather than sending a blank value.
        String userId = event.getUserId();
        if (!StringUtils4.isEmpty(userId)) {
            params.put("userId", userId);
        }

        // The token comes from the shared request config, not from the event.
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        if (!StringUtils4.isEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }


        // Paging is optional: a null page size or page number leaves that key out.
        if (event.getPageSize() != null) {
            params.put("pageSize", event.getPageSize());
        }

        if (event.getPageNum() != null) {
            params.put("pageNum", event.getPageNum());
        }
    }

    @NonNull
    @Override
    public GetReceiveContentListResp newResponse() {
        return new GetReceiveContentListResp();
    }

    @Override
    public GetReceiveContentListResp convert(String data) {
        GetReceiveContentListResp getReceiveContentListResp = JsonUtil2.fromJson(data, GetReceiveContentListResp.class);
        // A null parse result is replaced by a fresh instance from newResponse, so callers always
        // receive an object.
        return getReceiveContentListResp == null ? newResponse() : getReceiveContentListResp;
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/content/getReceiveContentList";
    }
}
