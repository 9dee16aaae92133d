package unnamed;

import com.huawei.reader.http.event.AddFeedbackEvent;
import com.huawei.reader.http.response.AddFeedbackResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Sends the user's feedback, with the uploaded pictures' ids, to the user behaviour service (FeedbackPresenter).
 */
public class RequestCallbackAddFeedback extends BaseRequest2<AddFeedbackEvent, AddFeedbackResp> {
    public static final String TAG = "Request_AddFeedbackReq";

    public RequestCallbackAddFeedback(InnerEventListener<AddFeedbackEvent, AddFeedbackResp> callback) {
        super(callback);
    }

    public void addFeedback(AddFeedbackEvent event) {
        if (event == null) {
            Logger.w(TAG, "AddFeedbackEvent is null");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new AddFeedbackTask();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
