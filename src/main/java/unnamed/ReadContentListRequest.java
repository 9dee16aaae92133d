/*
 * Sends a read-content-list event through BaseRequest2, which reports results to the callback
 * given to the constructor. A null event is logged and dropped; otherwise send receives the event
 * together with the isSync flag. createHttpTask supplies a ReadContentListRequest2 to convert
 * between the event, the HTTP request and the response.
 */
package unnamed;

import com.huawei.reader.http.event.GetReadContentListEvent;
import com.huawei.reader.http.response.GetReadContentListResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取阅读内容列表接口
 */
public class ReadContentListRequest extends BaseRequest2<GetReadContentListEvent, GetReadContentListResp> {
    public static final String TAG = "Request_GetReadContentListReq";

    public ReadContentListRequest(RequestCallback<GetReadContentListEvent, GetReadContentListResp> request) {
        super(request);
    }

    public void getReadContentListReqAsync(GetReadContentListEvent h5Event, boolean isSync) {
        if (h5Event == null) {
            Logger.warn(TAG, "GetReadContentListEvent is null.");
            return;
        }
        send(h5Event, isSync);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter<GetReadContentListEvent, GetReadContentListResp, HttpRequest2, String> createHttpTask() {
        return new ReadContentListRequest2();
    }
}
