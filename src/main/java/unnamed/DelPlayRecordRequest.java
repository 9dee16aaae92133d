/*
 * Sends a delete-play-record event through the base request class, using DelPlayRecordConverter to
 * build the HTTP task and a fixed log tag. The callback passed in goes straight to the base class.
 */
package unnamed;

import com.huawei.reader.http.event.DelPlayRecordEvent;

public class DelPlayRecordRequest extends BaseRequest2 {
    public static final String TAG43 = "Request_DelPlayRecordReq";

    public DelPlayRecordRequest(InnerEventListener requestCallback) {
        super(requestCallback);
    }

    /**
     * A null event is only logged and then dropped, so the callback never hears about it.
     */
    public void deletePlayRecordAsync(DelPlayRecordEvent delPlayRecordEvent) {
        // 请求参数为空
        if (delPlayRecordEvent == null) {
            AppLog.w("Request_DelPlayRecordReq", "CardEvent is null.");
            return;
        }
        send(delPlayRecordEvent, false);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new DelPlayRecordConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_DelPlayRecordReq";
    }
}
