/*
 * Sends QueryUserBookCommentsEvent queries through BaseRequest2, supplying
 * QueryUserBookCommentsRequest as the HTTP task and REQUEST_TAG as the log tag.
 */
package unnamed;

import com.huawei.reader.http.event.QueryUserBookCommentsEvent;

/**
 * 当前用户书籍评论
 */
public class QuerySelfCommentRequest extends BaseRequest2 {
    public static final String REQUEST_TAG = "Request_QuerySelfCommentReq";

    public QuerySelfCommentRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    /**
     * 获取异步请求引用
     *
     * @return 异步请求引用
     */
    @Override
    public EventRespConverter createHttpTask() {
        return (new QueryUserBookCommentsRequest());
    }

    public void querySelfCommentAsync(QueryUserBookCommentsEvent event) {
        // A null event is logged and dropped; nothing is sent and the listener gets no callback
        // from this path.
        if (event == null) {
            AppLog2.warn3(REQUEST_TAG, "QuerySelfCommentEvent is null");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }

}
