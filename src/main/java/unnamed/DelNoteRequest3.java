/*
 * Sends a note-deletion event through the BaseRequest2 pipeline, with DelNoteRequest2 as the
 * converter and a fixed log tag. A null event is logged and dropped, so the listener receives no
 * callback.
 */
package unnamed;

import com.huawei.reader.http.event.DelNoteEvent;
import com.huawei.hvi.ability.component.log.Logger;

public class DelNoteRequest3 extends BaseRequest2 {
    public static final String REQUEST_TAG = "Request_DelNoteReq";

    public DelNoteRequest3(InnerEventListener listener) {
        super(listener);
    }

    public void delNote(DelNoteEvent event) {
        if (event == null) {
            Logger.warn("Request_DelNoteReq", "DelNoteEvent is null");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new DelNoteRequest2();
    }

    @Override
    public String getLogTag() {
        return "Request_DelNoteReq";
    }
}
