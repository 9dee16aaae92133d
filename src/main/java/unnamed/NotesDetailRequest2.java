/*
 * Sends a notes-detail request through BaseRequest2, whose results reach the callback given to the
 * constructor. createHttpTask supplies the converter between the event, the cloud request and the
 * response.
 */
package unnamed;

import com.huawei.reader.http.event.GetNotesDetailEvent;
import com.huawei.reader.pen.impl.http.response.GetNotesDetailResp;
import com.huawei.hvi.ability.component.log.Logger;

public class NotesDetailRequest2 extends BaseRequest2<GetNotesDetailEvent, GetNotesDetailResp> {
    public static final String TAG = "Request_GetNotesDetailReq";

    public NotesDetailRequest2(RequestCallback<GetNotesDetailEvent, GetNotesDetailResp> requestCallback) {
        super(requestCallback);
    }

    /**
     * A null event is only logged as a warning and nothing is sent.
     */
    public void getNotesDetail(GetNotesDetailEvent getNotesDetailEvent) {
        if (getNotesDetailEvent == null) {
            Logger.w(TAG, "GetNotesDetailEvent is null");
        } else {
            send(getNotesDetailEvent);
        }
    }

    @Override
    public EventRespConverter<GetNotesDetailEvent, GetNotesDetailResp, CloudRequest, String> createHttpTask() {
        return new GetNotesDetailConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
