/*
 * Sends a delete-speaker event through BaseRequest2: deleteSpeakerList rejects a null event, the
 * inherited send dispatches the rest, and createHttpTask supplies the DeleteSpeakerRequest
 * converter paired with DeleteSpeakerResp.
 */
package unnamed;

import com.huawei.reader.http.event.DeleteSpeakerEvent;
import com.huawei.reader.http.response.DeleteSpeakerResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * delete speaker
 *
 */
public class DeleteSpeakerRequest2 extends BaseRequest2<DeleteSpeakerEvent, DeleteSpeakerResp> {

    public static final String TAG = "Request_DeleteSpeakerReq";

    public DeleteSpeakerRequest2(InnerEventListener<DeleteSpeakerEvent, DeleteSpeakerResp> callback) {
        super(callback);
    }

    /**
     * delete speaker
     *
     * @param event DeleteSpeakerEvent
     */
    public void deleteSpeakerList(DeleteSpeakerEvent event) {
        // Null is logged under the tag from getLogTag and the method returns before send, so no
        // request is made.
        if (event == null) {
            Logger.w(getLogTag(), "deleteSpeakerList fails, event is null");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter<DeleteSpeakerEvent, DeleteSpeakerResp, HttpRequest2, String> createHttpTask() {
        return new DeleteSpeakerRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

}
