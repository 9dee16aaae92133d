/*
 * Sends an add-note event through the inherited send. createHttpTask supplies a new AddNoteRequest
 * as the converter, and the listener goes to the base constructor.
 */
package unnamed;

import com.huawei.reader.http.event.AddNoteEvent;
import com.huawei.reader.http.response.AddNoteResp;

public class AddNoteRequest3 extends BaseRequest2<AddNoteEvent, AddNoteResp> {
    public static final String TAG = "Request_AddNoteReq";

    @Override
    public String getLogTag() {
        return TAG;
    }

    public AddNoteRequest3(InnerEventListener<AddNoteEvent, AddNoteResp> innerEventListener) {
        super(innerEventListener);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new AddNoteRequest();
    }

    public void addNote(AddNoteEvent addNoteEvent) {
        // A null event is only logged as a warning and is never sent.
        if (addNoteEvent == null) {
            AppLog2.warn3(TAG, "AddNoteEvent is null");
        } else {
            send(addNoteEvent);
        }
    }
}
