/*
 * Sends a redeem code to the campaign service and turns the reply JSON into a RedeemResp,
 * substituting an empty one when parsing yields null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.RedeemEvent;
import com.huawei.reader.http.response.RedeemResp;

/**
 * Redeem请求
 *
 */
public class RedeemRequest extends AbstractAuthorizedRequest<RedeemEvent, RedeemResp> {
    @Override
    public RedeemResp convert(String body) {
        RedeemResp resp = JsonUtil.fromJson(body, RedeemResp.class);
        return resp == null ? newResponse() : resp;
    }

    @Override
    public void addAuthHeader(RedeemEvent reqEvent, DataMap request) {
        // The body is built here from the shared request config without calling the parent method:
        // the token is added only when non-empty and the code only when non-null.
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        if (StringUtils.isNotEmpty(accessToken)) {
            request.put("accessToken", accessToken);
        }
        if (reqEvent.getRedeemCode() != null) {
            request.put("redeemCode", reqEvent.getRedeemCode());
        }
    }

    @Override
    @NonNull
    public RedeemResp newResponse() {
        return new RedeemResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/redeemcode/redeem";
    }
}
