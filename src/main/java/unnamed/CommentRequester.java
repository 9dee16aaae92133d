package unnamed;

import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.event.QueryUserBookCommentsEvent;
import com.huawei.reader.http.response.DelCommentResp;
import com.huawei.reader.http.response.GetBookCommentsResp;
import com.huawei.reader.http.response.QueryCommentCountResp;
import com.huawei.reader.http.response.QueryUserBookCommentsResp;

/**
 * Sends the book comment requests (list, count, own comment, delete). Each call builds a new request
 * for the event; the outcome reaches the listener (on the main thread). A null event is logged by the
 * request and nothing is sent.
 */
public final class CommentRequester {

    private CommentRequester() {
    }

    /**
     * Fetches a page of comments of a book.
     */
    public static void getComments(GetBookCommentsEvent event,
        InnerEventListener<GetBookCommentsEvent, GetBookCommentsResp> listener) {
        new BookCommentsRequest(listener).getCommentsAsync(event);
    }

    /**
     * Fetches the number of comments of a book.
     */
    public static void queryCommentCount(QueryCommentCountEvent event,
        InnerEventListener<QueryCommentCountEvent, QueryCommentCountResp> listener) {
        new CommentCountRequest(listener).queryCommentCountAsync(event);
    }

    /**
     * Fetches the user's own comment on a book.
     */
    public static void querySelfComment(QueryUserBookCommentsEvent event,
        InnerEventListener<QueryUserBookCommentsEvent, QueryUserBookCommentsResp> listener) {
        new QuerySelfCommentRequest(listener).querySelfCommentAsync(event);
    }

    /**
     * Deletes one of the user's comments.
     */
    public static void delComment(DelCommentEvent event,
        InnerEventListener<DelCommentEvent, DelCommentResp> listener) {
        new DelCommentRequest2(listener).delCommentAsync(event);
    }

    /**
     * The comment count request: sends the event through {@link QueryCommentCountRequest}.
     */
    public static class CommentCountRequest extends BaseRequest2 {
        public static final String REQUEST_TAG = "Request_QueryCommentCountReq";

        public CommentCountRequest(InnerEventListener listener) {
            super(listener);
        }

        /**
         * @param event the book whose comments are counted
         */
        public void queryCommentCountAsync(QueryCommentCountEvent event) {
            if (event == null) {
                AppLog2.w(REQUEST_TAG, "QueryCommentCountEvent is null");
                return;
            }
            send(event);
        }

        @Override
        public EventRespConverter createHttpTask() {
            return new QueryCommentCountRequest();
        }

        @Override
        public String getLogTag() {
            return REQUEST_TAG;
        }
    }
}
