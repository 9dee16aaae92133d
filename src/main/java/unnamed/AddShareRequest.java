package unnamed;

import com.huawei.reader.http.event.AddShareEvent;
import com.huawei.reader.http.response.AddShareResp;

/**
 * Reports a finished share to the user-behaviour service (built and parsed by {@link AddShareApi}).
 */
public class AddShareRequest extends BaseRequest2<AddShareEvent, AddShareResp> {
    public static final String TAG = "Request_AddShareReq";

    public AddShareRequest(InnerEventListener<AddShareEvent, AddShareResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<AddShareEvent, AddShareResp, HttpRequest2, String> createHttpTask() {
        return new AddShareApi();
    }

    /**
     * A null event is logged and dropped, and nothing is sent.
     */
    public void addShare(AddShareEvent event) {
        if (event == null) {
            AppLog2.warn3(TAG, "AddShareEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
