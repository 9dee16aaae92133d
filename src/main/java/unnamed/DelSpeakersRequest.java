/*
 * Sends a delete-speakers event through BaseRequest2. createHttpTask supplies the DelSpeakersTask
 * that converts between the event, the HTTP request and the DelSpeakersResp, and the listener
 * passed in is handed to the base class.
 */
package unnamed;

import com.huawei.reader.http.event.DelSpeakersEvent;
import com.huawei.reader.http.response.DelSpeakersResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 删除音色请求
 */
public class DelSpeakersRequest extends BaseRequest2<DelSpeakersEvent, DelSpeakersResp> {
    public static final String TAG = "Request_DelSpeakersReq";

    public DelSpeakersRequest(InnerEventListener<DelSpeakersEvent, DelSpeakersResp> innerEventListener) {
        super(innerEventListener);
    }

    /**
     * 删除音色
     */
    public void delSpeakers(DelSpeakersEvent event) {
        // A null event is logged and never sent.
        if (event == null) {
            Logger.w(getLogTag(), "DelSpeakers Fails, event is null");
            return;
        }

        send(event);
    }

    @Override
    public EventRespConverter<DelSpeakersEvent, DelSpeakersResp, HttpRequest2, String> createHttpTask() {
        return new DelSpeakersTask();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
