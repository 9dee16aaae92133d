/*
 * Drives the screen that lists every comment on one book: it fetches the book's details, the total
 * comment count and pages of latest comments, then tells the view what to show. Book details
 * arrive in bookInfoCallback, which refreshes the header and builds a ScoreHelper that later
 * relays score results back through the ScoreListener methods. Comment pages go through
 * getAllComments and commentCallBack, which share the loading, loadMore and cursor fields.
 * getAllComments sets them before the request, and the callback reads them to decide between
 * replacing and appending the list. Each network method returns early when there is no connection.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.response.GetBookCommentsResp;
import com.huawei.reader.http.response.QueryCommentCountResp;
import com.huawei.reader.listen.R;

import java.util.Collections;
import java.util.List;

public class AllCommentsPresenter extends BasePresenter3<AllCommentsView> implements ScoreHelper.ScoreListener {
    private static final String TAG = "Content_AllCommentsPresenter";

    public String bookId;

    public BookInfo bookInfo;

    public ScoreHelper scorePresenter;

    /**
     * Whether a comment request is in progress.
     */
    public boolean loading = false;

    /**
     * Paging token from the last successful comment response; an empty value means there is no
     * further page, as updateMoreViewState checks.
     */
    public String cursor = "";

    /**
     * Set by every getAllComments call and read by the callbacks, so a response is treated as a
     * load-more page if the most recent call asked for one.
     */
    public boolean loadMore = false;

    /**
     * Receives book details from BookInfoTask; errors are only logged, so no ScoreHelper is
     * created and the score methods stay no-ops.
     */
    public BookInfoListener bookInfoCallback = new BookInfoListener() {
        @Override
        public void onError(String errCode) {
            AppLog2.error5(TAG, "getBookInfo onError!");
        }

        @Override
        public void onFinish(BookInfo bookInfoRet) {
            AppLog2.info3(TAG, "getBookInfo onFinish!");
            bookInfo = bookInfoRet;
            getView().refreshBookView(bookInfoRet);
            // The helper is built once, from the first book info received, and reused on later
            // refreshes.
            if (scorePresenter == null) {
                scorePresenter = new ScoreHelper(bookInfo, AllCommentsPresenter.this);
            }
            scorePresenter.queryLastedScore();
        }
    };

    /**
     * Ends the loading state first on both success and error, then either shows the page or falls
     * back to an error view or toast.
     */
    private InnerEventListener<GetBookCommentsEvent, GetBookCommentsResp> commentCallBack
            = new InnerEventListener<GetBookCommentsEvent, GetBookCommentsResp>() {
        @Override
        public void onComplete(GetBookCommentsEvent reqObj, GetBookCommentsResp responseData) {
            AppLog2.debug3(TAG, "getAllComments, onComplete!");
            finishRefresh();

            if (responseData != null && responseData.getComments() != null) {
                List<Comment> comments = responseData.getComments();
                // Removes every null element from the returned list in place, so the view only
                // receives real comments.
                comments.removeAll(Collections.singleton(null));
                showComments(comments);
                // Stored after the list is shown; the next load-more call sends this value back to
                // continue from here.
                cursor = responseData.getCursor();
                updateMoreViewState();
            } else {
                // A null response or null list is handled the same way as a request error.
                showNetworkError();
            }
        }

        @Override
        public void onError(GetBookCommentsEvent reqObj, String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "getAllComments onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            finishRefresh();
            showNetworkError();
        }
    };

    private InnerEventListener<QueryCommentCountEvent, QueryCommentCountResp> queryCommentCountListener
            = new InnerEventListener<QueryCommentCountEvent, QueryCommentCountResp>() {
        @Override
        public void onComplete(QueryCommentCountEvent reqObj, QueryCommentCountResp responseData) {
            AppLog2.debug3(TAG, "getCommentsCount, onComplete!");
            // A null response leaves the displayed count unchanged.
            if (responseData != null) {
                getView().refreshCommentsNumber(responseData.getLatestTotal());
            }
        }

        @Override
        public void onError(QueryCommentCountEvent event, String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "getCommentsCount onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        }
    };

    public AllCommentsPresenter(@NonNull AllCommentsView view, @NonNull String bookId) {
        super(view);
        this.bookId = bookId;
    }

    public void getBookInfo() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.warn3(TAG, "getBookInfo, no network!");
            return;
        }

        BookInfoTask task = new BookInfoTask(bookId, bookInfoCallback);
        task.startTask();
    }

    /**
     * Loads the latest comments; when loading more, continues from the last cursor.
     */
    public void getAllComments(boolean isLoadMore) {
        this.loadMore = isLoadMore;
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.warn3(TAG, "getAllComments, no network!");
            // Without a network, a load-more request or a screen that already shows comments gets
            // a toast, and an empty screen switches to its empty view instead; loading is not set
            // on this path.
            if (loadMore || getView().hasContent()) {
                ToastUtils.toastShortMsg(R.string.no_network_toast);
            } else {
                getView().showEmptyView();
            }
            return;
        }

        // Cleared again by finishRefresh when either commentCallBack method runs; getLoadStatus
        // exposes it.
        loading = true;
        GetBookCommentsEvent commentsByBookIdRequest = new GetBookCommentsEvent(bookId);
        // Asks for up to 20 comments per page, newest first.
        commentsByBookIdRequest.setLimit(20);
        commentsByBookIdRequest.setCategory(GetBookCommentsEvent.CommentCategory.LATEST);
        // A refresh sends no cursor, so the server starts from the first page; the stored cursor
        // is replaced only when the response arrives.
        if (loadMore) {
            commentsByBookIdRequest.setCursor(cursor);
        }
        CommentRequester.getComments(commentsByBookIdRequest, commentCallBack);
    }

    public void getCommentsCount() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.warn3(TAG, "getCommentsCount, no network!");
            return;
        }

        QueryCommentCountEvent queryCommentCountEvent = new QueryCommentCountEvent();
        queryCommentCountEvent.setBookId(bookId);
        CommentRequester.queryCommentCount(queryCommentCountEvent, queryCommentCountListener);
    }

    public boolean getLoadStatus() {
        return loading;
    }

    /**
     * ScoreHelper.ScoreListener callback
     */

    @Override
    public void onScoreQueryResult(boolean isSuccess, int lastScore) {
        getView().onScoreQueryResult(isSuccess, lastScore);
    }

    @Override
    public void onScoreSendResult(boolean isSuccess, int lastScore) {
        getView().onScoreSendResult(isSuccess, lastScore);
    }

    /**
     * Does nothing until book info has been received and the ScoreHelper built.
     */
    public void queryLastedScore() {
        if (scorePresenter != null) {
            scorePresenter.queryLastedScore();
        }
    }

    public void sendScore(int s) {
        if (scorePresenter != null) {
            scorePresenter.sendScore(ActivityWindowUtils.findActivity(getView().getContext()), s);
        }
    }

    public void unregister() {
        if (scorePresenter != null) {
            scorePresenter.unregister();
        }
    }

    /**
     * A load-more request only hides the footer loading view; a refresh ends the pull-to-refresh
     * state.
     */
    private void finishRefresh() {
        loading = false;
        if (loadMore) {
            getView().dismissMoreView();
        } else {
            getView().stopRefreshState();
        }
    }

    /**
     * Example: a response whose cursor is null or empty disables the load-more footer; any
     * non-empty cursor enables it.
     */
    private void updateMoreViewState() {
        if (StringUtils4.isEmpty(cursor)) {
            getView().disableMoreView();
        } else {
            getView().enableMoreView();
        }
    }

    private void showComments(List<Comment> comments) {
        if (loadMore) {
            getView().showAllCommentsListMore(comments);
        } else {
            getView().showAllCommentsList(comments);
        }
    }

    /**
     * Picks one of four outcomes: with no network, an empty screen shows the network error view
     * and a screen with content shows a toast; with a network, the same split chooses the server
     * error view or a data error toast.
     */
    private void showNetworkError() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            if (!getView().hasContent()) {
                getView().showNetErrorView();
            } else {
                ToastUtils.toastShortMsg(R.string.no_internet_connection_try_later);
            }
        } else {
            if (!getView().hasContent()) {
                getView().showServerErrorView();
            } else {
                ToastUtils.toastShortMsg(R.string.content_comment_detail_get_data_error);
            }
        }
    }
}
