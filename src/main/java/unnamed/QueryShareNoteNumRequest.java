/*
 * Request wrapper that sends a QueryShareNoteEvent through the inherited send. createHttpTask
 * supplies a new QueryShareNoteRequest converter each time it is called.
 */
package unnamed;

import com.huawei.reader.http.event.QueryShareNoteEvent;
import com.huawei.reader.http.response.QueryShareNoteResp;

/**
 * 查询分享笔记数目接口请求类
 *
 */
public class QueryShareNoteNumRequest extends BaseRequest2<QueryShareNoteEvent, QueryShareNoteResp> {

    public static final String TAG = "Request_QueryShareNoteNumReq";

    public QueryShareNoteNumRequest(RequestCallback<QueryShareNoteEvent, QueryShareNoteResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter<QueryShareNoteEvent, QueryShareNoteResp, HttpRequest2, String> createHttpTask() {
        return new QueryShareNoteRequest();
    }

    public void queryShareNoteNum(QueryShareNoteEvent event) {
        // A null event is logged and dropped; nothing is sent and the callback is not called from
        // here.
        if (event == null) {
            ReaderLog.w(TAG, "QueryShareNoteEvent is null");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

}
