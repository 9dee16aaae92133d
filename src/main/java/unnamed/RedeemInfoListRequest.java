/*
 * Authorized request for a user's redeem-code records: its endpoint path, the fields taken from
 * the event, and how the JSON reply becomes a response object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserRedeemInfoListEvent;
import com.huawei.reader.http.response.GetUserRedeemInfoListResp;

public class RedeemInfoListRequest
        extends AbstractAuthorizedRequest<GetUserRedeemInfoListEvent, GetUserRedeemInfoListResp> {
    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/redeemcode/getUserRedeemInfoList";
    }

    @Override
    public void fillRequestData(GetUserRedeemInfoListEvent event, DataMap dataMap) {
        // The token comes from the shared request config, and an empty one is left out instead of
        // sent.
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();

        if (StringUtils4.isNotEmpty(accessToken)) {
            dataMap.put("accessToken", accessToken);
        }

        // Null event fields are omitted, so the request carries only the filters that were set.
        if (event.getEndTime() != null) {
            dataMap.put("endTime", event.getEndTime());
        }

        if (event.getStartTime() != null) {
            dataMap.put("startTime", event.getStartTime());
        }

        if (event.getPage() != null) {
            dataMap.put("page", event.getPage());
        }
    }

    @NonNull
    @Override
    public GetUserRedeemInfoListResp newResponse() {
        return new GetUserRedeemInfoListResp();
    }

    @Override
    public GetUserRedeemInfoListResp convert(String strResponse) {
        GetUserRedeemInfoListResp response = JsonUtil2.fromJson(strResponse, GetUserRedeemInfoListResp.class);
        // A null parse result becomes an empty response, so callers always get an object.
        return response == null ? newResponse() : response;
    }
}
