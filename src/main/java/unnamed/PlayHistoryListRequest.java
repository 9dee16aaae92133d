/*
 * Sends a GetPlayRecordListEvent through BaseRequest2, with PlayRecordListConverter as the
 * converter for the response and results going to the InnerEventListener passed in.
 */
package unnamed;

import com.huawei.reader.http.event.GetPlayRecordListEvent;

public class PlayHistoryListRequest extends BaseRequest2 {
    public static final String TAG = "Request_GetPlayRecordListReq";

    public PlayHistoryListRequest(InnerEventListener requestCallback) {
        super(requestCallback);
    }

    public void getPlayHistoryListAsync(GetPlayRecordListEvent event) {
        // A null event is only logged; nothing is sent and the listener is not called.
        if (event == null) {
            AppLog.w(TAG, "CardEvent is null.");
            return;
        }
        send(event, false);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new PlayRecordListConverter();
    }
}
