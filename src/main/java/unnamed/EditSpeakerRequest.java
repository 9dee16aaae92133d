/*
 * Request wrapper for editing a speaker. editSpeakerList drops a null event with a warning;
 * otherwise it hands the event to send, which runs it through the EditSpeakerConverter that
 * createHttpTask supplies.
 */
package unnamed;

import com.huawei.reader.http.event.EditSpeakerEvent;
import com.huawei.reader.http.response.EditSpeakerResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * EditSpeakerRequest
 *
 */
public class EditSpeakerRequest extends BaseRequest2<EditSpeakerEvent, EditSpeakerResp> {

    public static final String REQUEST_TAG = "Request_EditSpeakerReq";

    /**
     * @param listener
     *            请求回调监听
     */
    public EditSpeakerRequest(InnerEventListener<EditSpeakerEvent, EditSpeakerResp> listener) {
        super(listener);
    }

    /**
     * 编辑发音人列表
     *
     * @param event 编辑发音人事件
     */
    public void editSpeakerList(EditSpeakerEvent event) {
        if (event == null) {
            Logger.w(getLogTag(), "editSpeakerList fails, event is null");
            return;
        }

        send(event);
    }

    @Override
    public EventRespConverter<EditSpeakerEvent, EditSpeakerResp, HttpRequest2, String> createHttpTask() {
        // A new converter is created on every call, so no converter state is shared between
        // requests.
        return new EditSpeakerConverter();
    }

    @Override
    public String getLogTag() {
        // Same text as REQUEST_TAG, written out rather than referenced.
        return "Request_EditSpeakerReq";
    }

}
