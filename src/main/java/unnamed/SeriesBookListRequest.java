package unnamed;

import com.huawei.reader.http.event.GetSeriesBookListEvent;
import com.huawei.reader.http.response.GetSeriesBookListResp;

/**
 * Sends a GetSeriesBookListEvent (one page of a book series) and converts the reply with
 * SeriesBookListTask.
 */
public class SeriesBookListRequest extends BaseRequest2<GetSeriesBookListEvent, GetSeriesBookListResp> {
    public static final String REQUEST_NAME = "Request_GetSeriesBookListReq";

    public SeriesBookListRequest(InnerEventListener<GetSeriesBookListEvent, GetSeriesBookListResp> listener) {
        super(listener);
    }

    /**
     * A null event is only logged; nothing is sent.
     */
    public void getSeriesBookList(GetSeriesBookListEvent event) {
        if (event == null) {
            AppLog2.w(REQUEST_NAME, "GetSeriesBookListEvent is null");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter<GetSeriesBookListEvent, GetSeriesBookListResp, HttpRequest2, String> createHttpTask() {
        return new SeriesBookListTask();
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }
}
