package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetFeedContentListEvent;
import com.huawei.reader.http.response.GetFeedContentListResp;

import java.io.IOException;

public class GetFeedContentListRequest extends BaseEventConverter<GetFeedContentListEvent, GetFeedContentListResp> {

    @NonNull
    @Override
    public GetFeedContentListResp createEmptyResponse() {
        return new GetFeedContentListResp();
    }

    @Override
    public void fillParams(GetFeedContentListEvent hiSightPlayInfoEvent, RequestParams requestParams) {
        // The event must be non-null here; columnId is the only parameter sent.
        requestParams.put("columnId",hiSightPlayInfoEvent.getColumnId());
    }

    @Override
    public GetFeedContentListResp convert(String object) throws IOException {
        GetFeedContentListResp response = JsonUtils.fromJson(object, GetFeedContentListResp.class);
        if (response == null) {
            return new GetFeedContentListResp();
        }
        return response;
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getFeedContentList";
    }
}
