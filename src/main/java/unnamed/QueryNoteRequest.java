/*
 * Sends note queries through AsyncHttpRequest. sendQuery drops a null event with a warning and
 * otherwise calls sendDefaultRequest with it. createRequestTask returns a new QueryNoteRequest3 on
 * each call, and getLogTag supplies this file's tag.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.event.QueryNoteEvent;
import com.huawei.reader.pen.impl.http.response.QueryNoteResp;

/**
 * 查询笔记请求任务
 */
public class QueryNoteRequest extends AsyncHttpRequest<QueryNoteEvent, QueryNoteResp> {
    private static final String TAG = "PenSdk_QueryNoteReq";

    public QueryNoteRequest(ReqService<QueryNoteEvent, QueryNoteResp> reqService) {
        super(reqService);
    }

    @Override
    public EventRespConverter createRequestTask() {
        // QueryNoteRequest3 builds the queryNote call from the event.
        return new QueryNoteRequest3();
    }

    /**
     * 发送查询请求
     */
    public void sendQuery(QueryNoteEvent event) {
        if (event == null) {
            AppLog.w(TAG, "QueryNoteEvent is null");
            return;
        }
        sendDefaultRequest(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
