/*
 * Wraps the add-note HTTP call. submit logs a warning and sends nothing for a null event, and
 * otherwise hands the event to the inherited default send path, which uses the converter from
 * createRequestTask.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.event.AddNoteEvent;
import com.huawei.reader.pen.impl.http.response.AddNoteResp;

public class AddNoteRequest4 extends AsyncHttpRequest<AddNoteEvent, AddNoteResp> {
    private static final String TAG = "PenSdk_AddNoteReq";

    public AddNoteRequest4(ReqService<AddNoteEvent, AddNoteResp> service) {
        super(service);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public void submit(AddNoteEvent event) {
        if (event == null) {
            AppLog2.w(TAG, "AddNoteEvent is null");
        } else {
            sendDefaultRequest(event);
        }
    }

    @Override
    public EventRespConverter<AddNoteEvent, AddNoteResp, HttpRequest2, String> createRequestTask() {
        // A new converter instance is returned on every call.
        return new AddNoteRequest2();
    }
}
