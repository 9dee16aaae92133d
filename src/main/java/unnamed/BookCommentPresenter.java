/*
 * Loads a book's latest comments and its comment count through CommentRequester and pushes each
 * result to a view held only by a weak reference. Every callback first fetches the view and does
 * nothing for the UI if it is gone. The comment list and error flag are kept on the presenter so
 * the view can query them after a load.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.response.GetBookCommentsResp;
import com.huawei.reader.http.response.QueryCommentCountResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BookCommentPresenter extends CancelableRegistry {
    /**
     * A weak reference, so a pending request does not keep the view alive; each callback checks
     * get() for null.
     */
    public WeakReference<BookCommentView> viewRef; // 视图弱引用
    /**
     * Cleared and refilled in place on each successful load; the same list instance is passed to
     * the view.
     */
    public List<Comment> comments = new ArrayList<Comment>(); // 评论列表
    /**
     * Updated only when the count request succeeds while the view is still present; otherwise the
     * previous value, initially 0, is kept.
     */
    public int commentsNum; // 评论数量
    /**
     * Set true only when a load fails while the network is connected; cleared only by a success
     * that returns a non-null list.
     */
    public boolean dataGetError = false; // 数据加载异常标签

    public BookCommentPresenter(@NonNull BookCommentView iView) {
        viewRef = new WeakReference<BookCommentView>(iView);
    }

    /**
     * 获取评论数量
     * @return 评论数量
     */

    public int getCommentsNum() {
        return commentsNum;
    }

    /**
     * 获取是否加载异常
     * @return 是否异常
     */

    public boolean isDataGetError() {
        return dataGetError;
    }

    /**
     * 加载评论数据
     * @param bookId 数据对应的bookid
     */

    public void loadComments(String bookId) {
        GetBookCommentsEvent getBookCommentsEvent = new GetBookCommentsEvent(bookId);
        // Requests at most 100 comments, newest first.
        getBookCommentsEvent.setLimit(100);
        getBookCommentsEvent.setCategory(GetBookCommentsEvent.CommentCategory.LATEST);//获取评论按照最近排列

        CommentRequester.getComments(getBookCommentsEvent,
            new InnerEventListener<GetBookCommentsEvent, GetBookCommentsResp>() {
                @Override
                public void onComplete(GetBookCommentsEvent event, GetBookCommentsResp result) {
                    // A null list leaves both the previous comments and the error flag unchanged,
                    // and the view is not refreshed.
                    List<Comment> commentList = result.getComments();
                    if (commentList != null) {
                        dataGetError = false;
                        comments.clear();
                        comments.addAll(commentList);
                        BookCommentView iView = viewRef.get();
                        if (iView != null) {
                            AppLog2.d("Content_BaseCommentPresenter", "refreshCommentsData");
                            iView.refreshCommentsData(comments);
                        }
                    }
                }

                @Override
                public void onError(GetBookCommentsEvent event, String errorCode, String errorMsg) {
                    AppLog2.w("Content_BaseCommentPresenter", "loadComments request comment failed");

                    BookCommentView iView = viewRef.get();
                    if (iView != null) {
                        // Offline failures show the network error view and do not set
                        // dataGetError, so isDataGetError stays false for them.
                        if (!NetworkChangeMonitor.isNetworkConn()) {
                            iView.showNetworkErrorView();
                        }
                        else {
                            dataGetError = true;
                            iView.showDataGetErrorView();
                        }
                    }
                }
            });
    }

    /**
     * 加载评论数量
     * @param bookId 获取哪本书的评论数量
     */

    public void loadCommentsNum(String bookId) {
        QueryCommentCountEvent queryCommentCountEvent = new QueryCommentCountEvent();
        queryCommentCountEvent.setBookId(bookId);
        CommentRequester.queryCommentCount(queryCommentCountEvent, new CommentCountCallback());
    }

    public class CommentCountCallback implements InnerEventListener<QueryCommentCountEvent, QueryCommentCountResp> {

        @Override
        public void onComplete(QueryCommentCountEvent event, QueryCommentCountResp result) {
            BookCommentView iView = viewRef.get();
            if (iView != null) {
                // The count is stored only after the view has been refreshed; if the view is gone,
                // the result is dropped.
                iView.refreshCommentsNum(result.getLatestTotal());
                commentsNum = result.getLatestTotal();
            }
        }

        @Override
        public void onError(QueryCommentCountEvent event, String errorCode, String errorMsg) {
            // Failures are only logged; the stored count and the view are left as they were.
            AppLog2.e("Content_BaseCommentPresenter", "get comment num failed. ErrorCode: " + errorCode + ", ErrorMsg:" + errorMsg);
        }
    }
}
