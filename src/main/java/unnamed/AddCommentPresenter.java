/*
 * Sends an add-comment request: the base class gets the listener and runs the request object from
 * createHttpTask, and addCommentAsync passes each non-null event to send.
 */
package unnamed;

import com.huawei.reader.http.event.AddCommentEvent;
import com.huawei.reader.http.response.AddCommentResp;

public class AddCommentPresenter extends BaseRequest2<AddCommentEvent, AddCommentResp> {
    public static final String REQUEST_TAG = "Request_AddCommentReq";

    public AddCommentPresenter(InnerEventListener<AddCommentEvent, AddCommentResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new AddCommentRequest();
    }

    public void addCommentAsync(AddCommentEvent event) {
        // A null event is only logged, so the listener never hears of it.
        if (event == null) {
            AppLog2.w(REQUEST_TAG, "AddCommentEvent is null");
            return;
        }

        send(event);
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }
}
