/*
 * Static entry points for comment requests: adding, deleting, listing a book's comments, counting
 * them, and querying the user's own comments. Each call builds a new request object around the
 * caller's RequestCallback and starts its async method with the event. No state is shared between
 * calls, and results reach the caller only through that callback.
 */
package unnamed;

import com.huawei.reader.http.event.AddCommentEvent;
import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.event.QueryUserBookCommentsEvent;
import com.huawei.reader.http.response.AddCommentResp;
import com.huawei.reader.http.response.DelCommentResp;
import com.huawei.reader.http.response.GetBookCommentsResp;
import com.huawei.reader.http.response.QueryCommentCountResp;
import com.huawei.reader.http.response.QueryUserBookCommentsResp;

public class CommentApi {

    public static void addComment(AddCommentEvent event,RequestCallback<AddCommentEvent, AddCommentResp> callback) {
        // A fresh presenter is made per call, so overlapping adds each keep their own callback.
        AddCommentPresenter presenter = new AddCommentPresenter(callback);
        presenter.addCommentAsync(event);
    }

    public static void delComment(DelCommentEvent event,RequestCallback<DelCommentEvent, DelCommentResp> callback) {
        new DelCommentRequest2(callback).delCommentAsync(event);
    }

    public static void getComments(GetBookCommentsEvent event,RequestCallback<GetBookCommentsEvent, GetBookCommentsResp> callback) {
        new BookCommentsRequest(callback).getCommentsAsync(event);
    }

    public static void queryCommentCount(QueryCommentCountEvent event,RequestCallback<QueryCommentCountEvent, QueryCommentCountResp> callback) {
        new CommentRequester.CommentCountRequest(callback).queryCommentCountAsync(event);
    }

    public static void querySelfComment(QueryUserBookCommentsEvent event,RequestCallback<QueryUserBookCommentsEvent, QueryUserBookCommentsResp> callback) {
        new QuerySelfCommentRequest(callback).querySelfCommentAsync(event);
    }
}
