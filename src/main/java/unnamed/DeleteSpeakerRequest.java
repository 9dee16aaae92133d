/*
 * Sends a list of speaker IDs to the speaker-deletion interface path and turns the reply into a
 * DeleteSpeakerResp. The base request class calls these overrides. addAuthHeader adds the ID list
 * to the request parameters. If parsing yields null, parseResponse returns an empty response
 * instead.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DeleteSpeakerEvent;
import com.huawei.reader.http.response.DeleteSpeakerResp;

import java.io.IOException;
import java.util.List;

/**
 * 删除音色
 *
 */
public class DeleteSpeakerRequest extends
    UserBehaviorBaseRequest<DeleteSpeakerEvent, DeleteSpeakerResp> {
    @Override
    public DeleteSpeakerResp parseResponse(Object object) throws IOException {
        DeleteSpeakerResp response = JsonUtil.fromJson(object, DeleteSpeakerResp.class);
        if (response == null) {
            return newResponse();
        }
        return response;
    }

    @Override
    public void addAuthHeader(DeleteSpeakerEvent event, DataMap params) {
        super.addAuthHeader(event, params);
        // With a null event, only the base class headers are added and no ID list is sent.
        if (event != null) {
            List<String> speakerIds = event.getSpeakerIdList();
            params.put("speakerIdList", JsonUtil.toJson(speakerIds));
        }
    }

    @NonNull
    @Override
    public DeleteSpeakerResp newResponse() {
        return new DeleteSpeakerResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readttsaccessservice/v1/speaker/delSpeakers";
    }
}
