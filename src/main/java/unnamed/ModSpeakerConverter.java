/*
 * Request definition for changing the selected speaker. The parent fills its fields first, then
 * speakerId and speakerName are added from the event, and parseResponse turns the reply into a
 * ModSpeakerResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.ModSpeakerEvent;
import com.huawei.reader.http.response.ModSpeakerResp;

import java.io.IOException;

public class ModSpeakerConverter extends UserBehaviorBaseRequest<ModSpeakerEvent, ModSpeakerResp> {
    @Override
    public String getInterfaceName() {
        return "/readttsaccessservice/v1/speaker/modSpeaker";
    }

    @Override
    public void fillRequestParams(ModSpeakerEvent modSpeakerEvent, DataMap dataMap) {
        super.fillRequestParams(modSpeakerEvent, dataMap);
        // With a null event, only the parent's fields are sent.
        if (modSpeakerEvent != null) {
            dataMap.put("speakerId", modSpeakerEvent.getSpeakerId());
            dataMap.put("speakerName", modSpeakerEvent.getSpeakerName());
        }
    }

    @Override
    @NonNull
    public ModSpeakerResp newResponse() {
        return new ModSpeakerResp();
    }

    @Override
    public ModSpeakerResp parseResponse(Object json) throws IOException {
        ModSpeakerResp modSpeakerResp = JsonUtil2.fromJson(json, ModSpeakerResp.class);
        // A failed parse yields an empty response rather than null.
        if (modSpeakerResp == null) {
            return newResponse();
        }
        return modSpeakerResp;
    }
}
