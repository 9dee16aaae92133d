/*
 * Builds the add-speaker call on top of the base user-behavior request: fillParams adds the
 * event's speaker name and material file id to the base parameters, and convert turns the JSON
 * reply into an AddSpeakerResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddSpeakerEvent;
import com.huawei.reader.http.response.AddSpeakerResp;

import java.io.IOException;

public class AddSpeakerRequest2 extends UserBehaviorBaseRequest<AddSpeakerEvent, AddSpeakerResp> {
    @Override
    public AddSpeakerResp convert(String json) throws IOException {
        AddSpeakerResp response = JsonUtil2.fromJson(json, AddSpeakerResp.class);
        // When parsing yields null, the caller gets an empty response from newResponse rather than
        // null.
        return response != null ? response : newResponse();
    }

    @Override
    public void fillParams(AddSpeakerEvent event, DataMap params) {
        super.fillParams(event, params);
        if (event != null) {
            params.put("speakerName", event.getSpeakerName());
            params.put("materialFileId", event.getMaterialFileId());
        }
    }

    @Override
    @NonNull
    public AddSpeakerResp newResponse() {
        return new AddSpeakerResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readttsaccessservice/v1/speaker/addSpeaker";
    }
}
