/*
 * Sends an add-score event through the shared request base. It supplies an AddScoreConverter as
 * the HTTP task and TAG for logging, and results go to the listener given at construction.
 */
package unnamed;

import com.huawei.reader.http.event.AddScoreEvent;
import com.huawei.reader.http.response.AddScoreResp;

/**
 * 加分请求
 *
 */
public class AddScoreRequest extends BaseRequest2<AddScoreEvent, AddScoreResp> {
    public static final String TAG = "Request_AddScoreReq";

    public AddScoreRequest(InnerEventListener<AddScoreEvent, AddScoreResp> listener) {
        super(listener);
    }


    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter<AddScoreEvent, AddScoreResp, HttpRequest2, String> createHttpTask() {
        return new AddScoreConverter();
    }

    /**
     * A null event is logged and dropped, so the listener gets no callback for it.
     */
    public void addScore(AddScoreEvent addScoreEvent) {
        if (null == addScoreEvent) {
            AppLog2.warn3(TAG, "AddScoreEvent is null");
            return;
        }
        send(addScoreEvent);
    }
}
