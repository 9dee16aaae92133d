/*
 * Wraps one add-speaker call. addSpeaker passes a non-null event to send, and createHttpTask
 * supplies the AddSpeakerRequest2 that converts it to HTTP. REQUEST_NAME doubles as the log tag.
 */
package unnamed;

import com.huawei.reader.http.event.AddSpeakerEvent;
import com.huawei.reader.http.response.AddSpeakerResp;

/**
 * AddSpeakerReq 讲述人服务
 */
public class AddSpeakerRequest extends BaseRequest2<AddSpeakerEvent, AddSpeakerResp> {
    public static final String REQUEST_NAME = "Request_AddSpeakerReq";

    public AddSpeakerRequest(RequestCallback<AddSpeakerEvent, AddSpeakerResp> callback) {
        super(callback);
    }

    public void addSpeaker(AddSpeakerEvent param) {
        // A null event is logged and dropped, so nothing is sent and this method invokes no
        // callback.
        if (param == null) {
            AppLog2.w(getLogTag(), "addSpeaker fails, event is null");
            return;
        }
        send(param);
    }

    @Override
    public EventRespConverter<AddSpeakerEvent, AddSpeakerResp, HttpRequest2, String> createHttpTask() {
        return new AddSpeakerRequest2();
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }
}
