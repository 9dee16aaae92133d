/*
 * Sends config-center column requests through BaseRequest2, which receives the caller's listener,
 * and supplies GetOPColumnsConverter as the converter for the HTTP task.
 */
package unnamed;

import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;

/**
 * 获取配置中心的配置
 *
 */
public class GetOPColumnsRequest extends BaseRequest2<GetOPColumnsEvent, GetOPColumnsResp> {
    public static final String TAG = "Request_GetOPColumnsReq";

    public GetOPColumnsRequest(InnerEventListener<GetOPColumnsEvent, GetOPColumnsResp> eventListener) {
        super(eventListener);
    }

    public void getOPColumnsAsync(GetOPColumnsEvent event) {
        // A null event is only logged; nothing is sent.
        if (event == null) {
            AppLog2.warn3(TAG, "GetOPColumnsEvent is null.");
        } else {
            send(event);
        }
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new GetOPColumnsConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
