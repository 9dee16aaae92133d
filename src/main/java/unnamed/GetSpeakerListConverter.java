package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetSpeakerListEvent;
import com.huawei.reader.http.response.GetSpeakerListResp;

import java.io.IOException;

/**
 * Converter of the speaker list query: the speaker type goes out, the list comes back.
 */
public class GetSpeakerListConverter extends UserBehaviorBaseRequest<GetSpeakerListEvent, GetSpeakerListResp> {
    @Override
    public String getInterfaceName() {
        return ApiConstants.TtsApi.servicePath + ApiConstants.TtsApi.speakerListPath;
    }

    @Override
    public void fillParams(GetSpeakerListEvent event, DataMap params) {
        super.fillParams(event, params);
        if (event != null) {
            params.put("type", event.getSpeakerType());
        }
    }

    @NonNull
    @Override
    public GetSpeakerListResp newResponse() {
        return new GetSpeakerListResp();
    }

    @Override
    public GetSpeakerListResp parseResponse(Object json) throws IOException {
        GetSpeakerListResp response = JsonUtil2.fromJson(json, GetSpeakerListResp.class);
        return response == null ? newResponse() : response;
    }
}
