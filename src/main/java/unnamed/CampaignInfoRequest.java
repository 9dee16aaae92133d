/*
 * Describes an authorized campaign-info call. fillParams copies the event's campAlias into the
 * request parameters when it is non-null, getInterfaceName supplies the service path, and convert
 * parses the JSON reply into GetCampaignInfoResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetCampaignInfoEvent;
import com.huawei.reader.http.response.GetCampaignInfoResp;

public class CampaignInfoRequest extends AbstractAuthorizedRequest<GetCampaignInfoEvent, GetCampaignInfoResp> {
    @Override
    public GetCampaignInfoResp convert(String s) {
        GetCampaignInfoResp convert = JsonUtil2.fromJson(s, GetCampaignInfoResp.class);
        // A null parse result becomes an empty response, so convert never returns null.
        return convert == null ? new GetCampaignInfoResp() : convert;
    }

    @Override
    public void fillParams(GetCampaignInfoEvent getCampaignInfoEvent, DataMap dataMap) {
        if (getCampaignInfoEvent.getCampAlias() != null) {
            dataMap.put("campAlias", getCampaignInfoEvent.getCampAlias());
        }
    }

    @Override
    @NonNull
    public GetCampaignInfoResp newResponse() {
        return new GetCampaignInfoResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/campaign/getCampaignInfo";
    }
}
