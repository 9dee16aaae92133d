/*
 * Sends a start-play event through the base request, using StartPlayConverter to build the HTTP
 * task and TAG as its log tag.
 */
package unnamed;

import com.huawei.reader.http.event.StartPlayEvent;
import com.huawei.reader.http.response.StartPlayResp;

public class StartPlayRequest extends BaseRequest2<StartPlayEvent, StartPlayResp> {
    public static final String TAG = "Request_StartPlayReq";

    public StartPlayRequest(InnerEventListener<StartPlayEvent, StartPlayResp> requestCallback) {
        super(requestCallback);
    }

    @Override
    public EventRespConverter<StartPlayEvent, StartPlayResp, HttpRequest2, String> createHttpTask() {
        // Each call returns a new converter.
        return new StartPlayConverter();
    }

    public void startPlay(StartPlayEvent event) {
        // Passes true for callbackRunMainThread.
        startPlay(event, true);
    }

    /**
     * A null event is only logged; nothing is sent. Any other event is passed on with callbackRunMainThread unchanged.
     */
    public void startPlay(StartPlayEvent event, boolean callbackRunMainThread) {
        if (event == null) {
            AppLog.w(TAG, "startPlay event is null.");
        } else {
            send(event, callbackRunMainThread);
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
