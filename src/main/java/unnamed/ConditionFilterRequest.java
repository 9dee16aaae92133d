/*
 * Request wrapper for a condition-filter call. The caller's listener goes to the base class,
 * conditionFilterEventAsync hands a non-null event to send, and createHttpTask supplies a new
 * ConditionFilterApi converter for each HTTP task.
 */
package unnamed;

import com.huawei.reader.http.event.ConditionFilterEvent;
import com.huawei.reader.http.response.ConditionFilterResp;

/**
 * 条件筛选请求
 */
public class ConditionFilterRequest extends BaseRequest2<ConditionFilterEvent, ConditionFilterResp> {

    public static final String TAG = "Request_ConditionFilterReq";

    public ConditionFilterRequest(InnerEventListener<ConditionFilterEvent, ConditionFilterResp> callback) {
        super(callback);
    }

    /**
     * 条件筛选
     *
     * @param event 筛选事件
     */
    public void conditionFilterEventAsync(ConditionFilterEvent event) {
        // A null event is only logged as a warning. Nothing is sent, and this method does not
        // notify the listener.
        if (event == null) {
            AppLog.w(TAG, "ConditionFilterEvent is null");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter<ConditionFilterEvent, ConditionFilterResp,
            HttpRequest2, String> createHttpTask() {
        return new ConditionFilterApi();
    }
}
