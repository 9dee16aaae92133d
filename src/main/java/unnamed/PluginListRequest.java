/*
 * Sends the plugin list event asynchronously through BaseRequest2, using GetPluginListRequest as
 * the converter. It logs under a fixed tag and skips the terms check.
 */
package unnamed;

import com.huawei.reader.http.event.GetPluginListEvent;

public class PluginListRequest extends BaseRequest2 {

    public static final String REQUEST_TAG = "Request_GetPluginListReq";

    public PluginListRequest(InnerEventListener eventListener) {
        super(eventListener);
    }

    public void getPluginListReqAsync(GetPluginListEvent event) {
        // A null event is logged and dropped, so nothing is sent.
        if (event == null) {
            AppLog2.w(REQUEST_TAG, "getPluginListEvent is null.");
            return;
        }

        send(event, true);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new GetPluginListRequest();
    }

    @Override
    public boolean isSkipTermsCheck() {
        return true;
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }

}
