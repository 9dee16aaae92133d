/*
 * Implements the comment request interface by passing each of its three calls, with the same event
 * and listener, to the matching static CommentRequester method. No state is kept here, so results
 * reach callers only through the listener.
 */
package unnamed;

import com.huawei.reader.content.api.ICommentReqService;
import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.event.QueryUserBookCommentsEvent;
import com.huawei.reader.http.response.DelCommentResp;
import com.huawei.reader.http.response.QueryCommentCountResp;
import com.huawei.reader.http.response.QueryUserBookCommentsResp;

public class CommentReqServiceImpl implements ICommentReqService {
    @Override
    public void delComment(DelCommentEvent event,
        InnerEventListener<DelCommentEvent, DelCommentResp> innerEventListener) {
        CommentRequester.delComment(event, innerEventListener);
    }

    @Override
    public void queryCommentCount(QueryCommentCountEvent event,
        InnerEventListener<QueryCommentCountEvent, QueryCommentCountResp> innerEventListener) {
        CommentRequester.queryCommentCount(event, innerEventListener);
    }

    /**
     * Self comments are queried with the user-book comments event and response types.
     */
    @Override
    public void querySelfComment(QueryUserBookCommentsEvent event,
        InnerEventListener<QueryUserBookCommentsEvent, QueryUserBookCommentsResp> innerEventListener) {
        CommentRequester.querySelfComment(event, innerEventListener);
    }
}
