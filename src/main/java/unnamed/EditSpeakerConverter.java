/*
 * Converter for the speaker-edit call. It adds the speaker id and name to the base user-behaviour
 * parameters, names the modSpeaker endpoint and turns the reply into an EditSpeakerResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.EditSpeakerEvent;
import com.huawei.reader.http.response.EditSpeakerResp;

import java.io.IOException;

public class EditSpeakerConverter extends UserBehaviorBaseRequest<EditSpeakerEvent, EditSpeakerResp> {

    @Override
    public void fillParams(EditSpeakerEvent event, DataMap requestParams) {
        // Base parameters go in first; a null event still gets them but no speaker fields.
        super.fillParams(event, requestParams);
        if (event != null) {
            requestParams.put("speakerId", event.getSpeakerId());
            requestParams.put("speakerName", event.getSpeakerName());
        }
    }

    @NonNull
    @Override
    public EditSpeakerResp newResponse() {
        // Fresh empty response, also used as the fallback in parseResponse.
        return new EditSpeakerResp();
    }

    /**
     * When JsonUtil2 yields null, an empty response is returned instead, so callers never get
     * null.
     */
    @Override
    public EditSpeakerResp parseResponse(Object object) throws IOException {
        EditSpeakerResp response = JsonUtil2.fromJson(object, EditSpeakerResp.class);
        if (response == null) {
            return newResponse();
        }

        return response;
    }

    @Override
    public String getInterfaceName() {
        return "/readttsaccessservice/v1/speaker/modSpeaker";
    }
}
