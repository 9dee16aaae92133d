package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.GetReadStatisticsEvent;
import com.huawei.reader.http.response.GetReadStatisticsResp;

/**
 * Sends the read statistics query (GetReadStatisticsRequest builds and parses it) and hands the
 * result to the listener.
 */
public class GetReadStatisticsReq extends BaseRequest2<GetReadStatisticsEvent, GetReadStatisticsResp> {
    public static final String TAG = "Request_GetReadStatisticsReq";

    public GetReadStatisticsReq(InnerEventListener<GetReadStatisticsEvent, GetReadStatisticsResp> listener) {
        super(listener);
    }

    /**
     * A null event is only logged. callbackRunMainThread chooses the thread the listener runs on.
     */
    public void getReadStatistics(GetReadStatisticsEvent event, boolean callbackRunMainThread) {
        if (event == null) {
            Logger.w(TAG, "GetReadStatisticsEvent is null.");
            return;
        }
        send(event, callbackRunMainThread);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter<GetReadStatisticsEvent, GetReadStatisticsResp, HttpRequest2, String> createHttpTask() {
        return new GetReadStatisticsRequest();
    }
}
