/*
 * Request for the campaign-list endpoint; it adds no parameters of its own and parses the JSON
 * reply into a GetCampaignListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetCampaignListEvent;
import com.huawei.reader.http.response.GetCampaignListResp;

import java.io.IOException;

public class GetCampaignListRequest extends AbstractAuthorizedRequest<GetCampaignListEvent, GetCampaignListResp> {
    @Override
    public GetCampaignListResp convert(String jsonStr) throws IOException {
        GetCampaignListResp convertResp = JsonUtil2.fromJson(jsonStr, GetCampaignListResp.class);
        // A null parse result is replaced with a new empty response, the same kind of object
        // newResponse builds.
        return convertResp == null ? new GetCampaignListResp() : convertResp;
    }

    /**
     * Left empty: the event contributes no fields to the request data.
     */
    @Override
    public void addAuthHeader(GetCampaignListEvent event, DataMap data) {

    }

    @NonNull
    @Override
    public GetCampaignListResp newResponse() {
        return new GetCampaignListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/campaign/getCampaignList";
    }
}
