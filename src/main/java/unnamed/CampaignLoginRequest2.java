/*
 * Builds and parses the campaign login call, sent to a fixed service path, on top of
 * AbstractAuthorizedRequest. fillRequestParams writes the access token, alias list and type into
 * the request map. convert turns the reply JSON into a CampaignLoginResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.CampaignLoginEvent;
import com.huawei.reader.http.response.CampaignLoginResp;

public class CampaignLoginRequest2 extends AbstractAuthorizedRequest<CampaignLoginEvent, CampaignLoginResp> {
    @Override
    public CampaignLoginResp convert(String json) {
        CampaignLoginResp resp = JsonUtil2.fromJson(json, CampaignLoginResp.class);
        if (resp == null) {
            resp = newResponse();
        }
        return resp;
    }

    @Override
    public void fillRequestParams(CampaignLoginEvent campaignLoginEvent, DataMap innerRequestParams) {
        // The token comes from the shared request config; an empty token is left out of the map
        // rather than sent blank.
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        if (StringUtils4.isNotEmpty(accessToken)) {
            innerRequestParams.put("accessToken", accessToken);
        }

        // aliasList is only added when present, while type is always written, even if it is null.
        if (campaignLoginEvent.getAliasList() != null) {
            innerRequestParams.put("aliasList", campaignLoginEvent.getAliasList());
        }

        innerRequestParams.put("type", campaignLoginEvent.getType());

    }

    @NonNull
    @Override
    public CampaignLoginResp newResponse() {
        return new CampaignLoginResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/common/campaignLogin";
    }
}
