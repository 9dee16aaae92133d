/*
 * Loads the signed-in user's own comments on one book together with the user's score for it, and
 * reports both to a view held through a weak reference. initDate builds a MultipleTaskResultHelper
 * in AND mode over the keys "get_book_comment" and "get_book_rating" and then starts both
 * requests. Once the helper calls waitCallback, the view receives the combined flag, the current
 * comment list and the score through initDataResult. Later pages come through loadMoreComment,
 * which reuses the stored cursor and reports straight to updateCommentsActivity, bypassing the
 * helper. Deleting a comment is a separate request whose outcome goes to deleteCommentResult.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.api.ICommentReqService;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.event.QueryUserBookCommentsEvent;
import com.huawei.reader.http.response.QueryUserBookCommentsResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 书评页面
 */
public class BookCommentsPresenter {
    private static final String TAG = "User_MyBookCommentsPresenter";

    /**
     * Created by initDate and null before it; while null, dispatchTaskResult drops every result.
     */
    public MultipleTaskResultHelper taskWaiter;

    public WeakReference<CommentDataListener> viewRef;

    /**
     * Replaced, not appended, by each successful query, so after a load-more it holds only the
     * latest page; an error leaves it as it was.
     */
    public List<Comment> comments;

    /**
     * Paging cursor from the last successful response; it is sent with load-more requests and
     * tested by hasMore.
     */
    public String cursor;

    /**
     * Score from the latest fetchScore callback, 0 until one arrives.
     */
    public int score;

    /**
     * The view is read from the weak reference at callback time, so a collected view receives
     * nothing; a null flag counts as false.
     */
    public ResultCallback12<Boolean> waitCallback = new ResultCallback12<Boolean>() {
        @Override public void callback(@NonNull Boolean isFull) {
            CommentDataListener view = viewRef.get();
            if (view != null) {
                view.initDataResult(isFull != null && isFull, comments, score);
            }
        }
    };

    public BookCommentsPresenter(WeakReference<CommentDataListener> viewRef) {
        this.comments = new ArrayList<>();
        this.viewRef = viewRef;
    }

    /**
     * loadMore decides the route of the result: the task helper on first load, or the view
     * directly for later pages.
     */
    public class QueryCommentsCallback implements InnerEventListener<QueryUserBookCommentsEvent, QueryUserBookCommentsResp> {

        public boolean loadMore;

        public QueryCommentsCallback(boolean loadMore) {
            this.loadMore = loadMore;
        }

        @Override
        public void onComplete(QueryUserBookCommentsEvent reqParam, QueryUserBookCommentsResp rsp) {
            AppLog2.i(TAG, "query book comments complete");
            comments = rsp.getComments();
            cursor = rsp.getCursor();
            if (!loadMore) {
                // First load counts as successful only when the page holds at least one comment,
                // so an empty list fails the AND wait just as an error does.
                dispatchTaskResult("get_book_comment", CollectionUtils.isNotEmpty(comments));
            } else {
                dispatchCommentsUpdated(!CollectionUtils.isEmpty(comments), comments);
            }
        }

        @Override
        public void onError(QueryUserBookCommentsEvent reqParam, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "query book comments error, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            if (!loadMore) {
                dispatchTaskResult("get_book_comment", false);
            } else {
                dispatchCommentsUpdated(false, null);
            }
        }
    }

    /**
     * 查询用户书评列表
     */
    private void queryComments(String bookId, boolean loadMore) {
        AppLog2.i(TAG, "getBookCommentsInfo");
        // An empty bookId or a logged-out account returns before any request; on first load a
        // failed "get_book_comment" result is dispatched.
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.e(TAG, "query comments info error bookId is null");
            if (!loadMore) {
                dispatchTaskResult("get_book_comment", false);
            }
            return;
        }

        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.e(TAG, "current status is logout");
            if (!loadMore) {
                dispatchTaskResult("get_book_comment", false);
            }
            return;
        }
        UserInfo3 userInfo = LoginManager3.getInstance().getAccountInfo();
        QueryUserBookCommentsEvent event = new QueryUserBookCommentsEvent();
        event.setAccessToken(userInfo.getAccessToken());
        event.setBookId(bookId);
        // Pages hold at most 20 comments; on first load no cursor is set, so the query starts at
        // the beginning.
        event.setLimit(20);
        event.setCategory(QueryUserBookCommentsEvent.BookCommentCategory.ALL);
        if (loadMore) {
            event.setCursor(cursor);
        }
        QueryCommentsCallback callback = new QueryCommentsCallback(loadMore);
        // The request runs asynchronously, and its outcome arrives through the callback created
        // just above.
        new QuerySelfCommentRequest(callback).querySelfCommentAsync(event);
    }

    private void fetchScore(String bookId) {
        AppLog2.i(TAG, "queryScore");
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.e(TAG, "queryScore bookId is null");
            dispatchTaskResult("get_book_rating", false);
            return;
        }
        // The callback ignores isScored and always reports success, so an unscored book still
        // completes the rating task with whatever newScore holds.
        ScoreUtil.getInstance().queryScore(bookId, (isScored, newScore) -> {
            AppLog2.i(TAG, "queryScore isScored = " + isScored);
            score = newScore;
            dispatchTaskResult("get_book_rating", true);
        });
    }

    private void dispatchTaskResult(String taskKey, boolean result) {
        if (taskWaiter == null) {
            return;
        }
        taskWaiter.callOnResult(taskKey, result);
    }

    private void dispatchCommentsUpdated(boolean isSuccess, List<Comment> comments) {
        if (viewRef == null) {
            AppLog2.e(TAG, "updateCommentsActivity bookCommentsListener is null");
            return;
        }

        CommentDataListener view = viewRef.get();
        if (view != null) {
            view.updateCommentsActivity(isSuccess, comments);
        } else {
            AppLog2.e(TAG, "updateCommentsActivity updateCommentListener is null");
        }
    }

    /**
     * 删除评论
     */
    public void delCommentsInfo(Comment delComment) {
        AppLog2.i(TAG, "delCommentsInfo");

        if (delComment == null) {
            AppLog2.e(TAG, "can not get delete comment");
            return;
        }
        DelCommentEvent event = new DelCommentEvent();
        event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        // The book id field is filled from the comment's content id, while the comment id selects
        // the comment to delete.
        event.setBookId(delComment.getCommentContentID());
        event.setDelCommentId(delComment.getCommentID());
        // If no ICommentReqService is registered, nothing is sent and the view never gets a delete
        // result.
        ICommentReqService reqService = ComponentManager.getService(ICommentReqService.class);
        if (reqService != null) {
            reqService.delComment(event, new DeleteCommentCallback());
        } else {
            AppLog2.e(TAG, "get req sevrice error");
        }
    }

    public class DeleteCommentCallback implements InnerEventListener {
        @Override
        public void onComplete(BaseInnerEvent reqParam, HttpResponse3 rsp) {
            AppLog2.i(TAG, "deleteSuccess");
            dispatchDeleteResult(true);
        }

        @Override
        public void onError(BaseInnerEvent reqParam, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "delete onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            dispatchDeleteResult(false);
        }
    }

    private void dispatchDeleteResult(boolean isSuccess) {
        CommentDataListener view = viewRef.get();
        if (view != null) {
            view.deleteCommentResult(isSuccess);
        }
    }


    /**
     * More pages exist while the last successful response left a non-empty cursor; on error the
     * previous cursor stays in place.
     */
    public boolean hasMore() {
        return !StringUtils4.isEmpty(cursor);
    }


    /**
     * Each call makes a new helper, so replies to requests from an earlier call report to the new
     * one. Both keys are registered before either request starts, because an empty bookId
     * dispatches a failure synchronously.
     */
    public void initDate(String bookId) {
        taskWaiter = new MultipleTaskResultHelper(waitCallback, MultipleTaskResultHelper.ResultMode.AND);
        taskWaiter.addWaitTaskKey("get_book_comment");
        taskWaiter.addWaitTaskKey("get_book_rating");
        queryComments(bookId, false);
        fetchScore(bookId);
    }

    /**
     * Call after initDate has filled the cursor; with an empty bookId or a logged-out account the
     * view gets no update at all.
     */
    public void loadMoreComment(String bookId) {
        queryComments(bookId, true);
    }
}
