package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetShareUrlEvent;
import com.huawei.reader.http.response.GetShareUrlResp;

import java.io.IOException;

/**
 * Builds the campaign service's share URL query for a book and parses the short URL it returns.
 */
public class ShareUrlConverter extends AbstractAuthorizedRequest<GetShareUrlEvent, GetShareUrlResp> {
    @Override
    public String getInterfaceName() {
        return ApiConstants.CampaignApi.servicePath + ApiConstants.CampaignApi.shareUrlPath;
    }

    @Override
    public void fillParams(GetShareUrlEvent event, DataMap data) {
        if (event.getBookId() != null) {
            data.put("bookId", event.getBookId());
        }
    }

    @Override
    public GetShareUrlResp convert(String body) throws IOException {
        GetShareUrlResp resp = JsonUtil2.fromJson(body, GetShareUrlResp.class);
        return resp != null ? resp : newResponse();
    }

    @NonNull
    @Override
    public GetShareUrlResp newResponse() {
        return new GetShareUrlResp();
    }
}
