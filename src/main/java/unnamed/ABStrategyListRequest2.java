/*
 * Sends an A/B strategy list request: getABStrategyList logs a warning and drops a null event;
 * otherwise it hands the event to the inherited send, which uses the converter from createHttpTask
 * and logs under TAG.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

public class ABStrategyListRequest2 extends BaseRequest2 {
    public static final String TAG = "Request_GetABStrategyListReq";

    public ABStrategyListRequest2(RequestCallback callback) {
        super(callback);
    }

    public void getABStrategyList(BaseInnerEvent event) {
        if (event == null) {
            AppLog2.warn3(TAG, "BaseInnerEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new ABStrategyListRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
