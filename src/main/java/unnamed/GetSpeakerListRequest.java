package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.GetSpeakerListEvent;
import com.huawei.reader.http.response.GetSpeakerListResp;

/**
 * Asks for the user's voice packages (speakers) of a type.
 */
public class GetSpeakerListRequest extends BaseRequest2<GetSpeakerListEvent, GetSpeakerListResp> {
    public static final String TAG = "Request_GetSpeakerListReq";

    public GetSpeakerListRequest(InnerEventListener<GetSpeakerListEvent, GetSpeakerListResp> listener) {
        super(listener);
    }

    /**
     * 查询发声人列表
     *
     * @param event the speaker type asked for
     */
    public void getSpeakerList(GetSpeakerListEvent event) {
        if (event == null) {
            Logger.w(getLogTag(), "getSpeakerList fails, event is null");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter<GetSpeakerListEvent, GetSpeakerListResp, HttpRequest2, String> createHttpTask() {
        return new GetSpeakerListConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
