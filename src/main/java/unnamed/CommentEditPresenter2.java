/*
 * Drives sending a book review: the score is submitted first, then any existing online comment of
 * the user on the book is looked up and deleted, and only then is the view asked to send the new
 * comment. prepareSend starts the chain by marking the view as sending and asking it to add a
 * score. The score request, the own-comment query, the delete and toSendComment each end a failed
 * attempt through showSendFailure, which clears the sending state, shows a toast, tells the
 * callback and finishes the view. Book id and name come from the edit parameters read once from
 * the callback, and an account-change listener registered at construction calls cancel on logout.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.http.bean.UserScore;
import com.huawei.reader.http.event.AddCommentEvent;
import com.huawei.reader.http.event.AddScoreEvent;
import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.event.QueryUserBookCommentsEvent;
import com.huawei.reader.http.event.QueryUserBookCommentsEvent.BookCommentCategory;
import com.huawei.reader.http.response.AddCommentResp;
import com.huawei.reader.http.response.AddScoreResp;
import com.huawei.reader.http.response.DelCommentResp;
import com.huawei.reader.http.response.QueryUserBookCommentsResp;
import com.huawei.reader.utils.base.CollectionUtils;

public class CommentEditPresenter2 extends BasePresenter3<CommentContract.ScoreCommentListener> implements
    CommentContract.CommentActions {
    public final CommentEditCallback callback;
    public final CommentInfo commentEditParams;
    /**
     * Only logout matters here; an account refresh is ignored.
     */
    public final AccountListener logoutListener = new AccountListener() {
        @Override
        public void onLogout() {
            CommentEditPresenter2.this.cancel();
        }

        @Override
        public void onRefresh() {
        }
    };

    /**
     * The callback must be non-null here, since its edit parameters are read at once. The listener
     * registered here is only removed in cancel, so each presenter should end with cancel to stop
     * receiving account changes.
     */
    public CommentEditPresenter2(@NonNull CommentContract.ScoreCommentListener view,
        CommentEditCallback callback) {
        super(view);
        this.callback = callback;
        this.commentEditParams = callback.getCommentEditParams();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
            .register(DispatchMode.MAIN, logoutListener);
    }

    /**
     * Looks up the user's online comments on this book with the current access token. Only the
     * first entry is examined: if it exists and is non-null, that comment is deleted before
     * sending. An empty list, a null response or a null first entry go straight to the view's
     * sendComment, and a request error ends the attempt through showSendFailure.
     */
    private void queryOwnComment() {
        UserInfo3 user = LoginManager3.getInstance().getAccountInfo();
        QueryUserBookCommentsEvent queryUserBookCommentsEvent = new QueryUserBookCommentsEvent();
        queryUserBookCommentsEvent.setAccessToken(user.getAccessToken());
        queryUserBookCommentsEvent.setBookId(commentEditParams.getBookId());
        queryUserBookCommentsEvent.setCategory(BookCommentCategory.ONLINE);
        CommentApi.querySelfComment(queryUserBookCommentsEvent,
            new RequestCallback<QueryUserBookCommentsEvent, QueryUserBookCommentsResp>() {
                @Override
                public void onComplete(QueryUserBookCommentsEvent event,
                    QueryUserBookCommentsResp resp) {
                    AppLog.d("Content_CommentEditPresenter", "deleteCommentBeforeSend, onComplete!");
                    if (resp != null && CollectionUtils.isNotEmpty(
                        resp.getComments()) && resp.getComments().get(0) != null) {
                        AppLog.d("Content_CommentEditPresenter",
                            "deleteCommentBeforeSend, has last comment!");
                        Comment had = resp.getComments().get(0);
                        deleteCommentById(had.getCommentID());
                    } else {
                        getView().sendComment(commentEditParams.getBookId());
                    }
                }

                @Override
                public void onError(QueryUserBookCommentsEvent event, String errorCode,
                    String errorMessage) {
                    AppLog.e("Content_CommentEditPresenter",
                        "deleteCommentBeforeSend, onError errCode: " + errorCode + ", errMsg: "
                            + errorMessage);
                    showSendFailure();
                }
            });
    }

    /**
     * Deletes one comment of the current user on this book. Only a successful response lets the
     * send continue through the view; an unsuccessful response or an error ends it through
     * showSendFailure.
     */
    private void deleteCommentById(String commentId) {
        AppLog.d("Content_CommentEditPresenter", "delComment!");
        DelCommentEvent delCommentEvent = new DelCommentEvent();
        delCommentEvent.setAccessToken(
            LoginManager3.getInstance().getAccountInfo().getAccessToken());
        delCommentEvent.setBookId(commentEditParams.getBookId());
        delCommentEvent.setDelCommentId(commentId);
        CommentApi.delComment(delCommentEvent, new RequestCallback<DelCommentEvent, DelCommentResp>() {
            @Override
            public void onComplete(DelCommentEvent event, DelCommentResp resp) {
                if (resp.isResponseSuccess()) {
                    getView().sendComment(commentEditParams.getBookId());
                } else {
                    showSendFailure();
                }
            }

            @Override
            public void onError(DelCommentEvent event, String errorCode, String errorMessage) {
                AppLog.e("Content_CommentEditPresenter",
                    "delComment, onError errCode: " + errorCode + ", errMsg: " + errorMessage);
                showSendFailure();
            }
        });
    }

    /**
     * Serves as the score-query callback in queryLastedScore, so the view gets the query status
     * and score unchanged.
     */
    private void notifyScoreResult(boolean queryScoreStatus, int score) {
        getView().onScoreQueryResult(queryScoreStatus, score);
    }

    /**
     * Masks a nickname for anonymous posts, keeping only the first character. Example: "Alice"
     * becomes "A******", one letter plus six stars, while a name of length 0 or 1 becomes seven
     * stars, so no character is kept. The caller null-checks and trims the name first.
     */
    private String maskNickName(String nickName) {
        String newNickName = nickName;
        if (newNickName.length() <= 1) {
            return "*******";
        }
        return nickName.charAt(0) + "******";
    }

    /**
     * Shared failure end for each step of the send chain. The toast depends on connectivity at the
     * time of failure: a short toast with one exception message when there is no network, and a
     * long toast with another otherwise.
     */
    private void showSendFailure() {
        getView().commentSending(false);
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastShortMsg(ResourceUtils.getString(
                getView().getContext(), ContentUtils.getExceptionStringRes(10020105)));
        } else {
            ToastUtils.toastLongMsg(ResourceUtils.getString(
                    getView().getContext(), ContentUtils.getExceptionStringRes(40100101)));
        }
        // commentFinish runs last, after the optional callback, so the view closes out the attempt
        // even without a callback.
        if (callback != null) {
            callback.submitFail();
        }
        getView().commentFinish();
    }

    /**
     * Stops listening for account changes and tells the view to update its count; it also runs on
     * logout through logoutListener.
     */
    public void cancel() {
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
            .unregister(logoutListener);
        getView().countChange();
    }

    /**
     * The view is marked as sending before it is asked for the score, so the sending state is
     * already set when a later step fails and showSendFailure clears it.
     */
    @Override
    public void prepareSend() {
        AppLog.d("Content_CommentEditPresenter", "prepareSend!");
        this.getView().commentSending(true);
        this.getView().addScore();
    }

    /**
     * Submits the score together with the book id and name. onComplete moves on to the own-comment
     * query without inspecting the response, so any completed request continues the chain; only
     * onError stops it.
     */
    @Override
    public void toAddScore(int score) {
        AddScoreEvent addScoreEvent = new AddScoreEvent();
        UserScore userScore = new UserScore();
        userScore.setScore(score);
        userScore.setBookId(commentEditParams.getBookId());
        userScore.setBookName(commentEditParams.getBookName());
        addScoreEvent.setScore(userScore);
        AddScoreRequest addScoreRequest = new AddScoreRequest(
            new RequestCallback<AddScoreEvent, AddScoreResp>() {
                @Override
                public void onComplete(AddScoreEvent event, AddScoreResp resp) {
                    AppLog.i("Content_CommentEditPresenter",
                        "toAddScore, onComplete");
                    queryOwnComment();
                }

                @Override
                public void onError(AddScoreEvent event, String errCode, String errMsg) {
                    AppLog.e("Content_CommentEditPresenter",
                        "toAddScore, onError ErrorCode :" + errCode + "; ErrorMsg :" + errMsg);
                    showSendFailure();
                }
            });
        addScoreRequest.addScore(addScoreEvent);
    }

    /**
     * Posts the comment text and star rating with the user's token. The avatar is sent only when
     * the photo URL is non-empty, and the nickname only when present, trimmed and, for anonymous
     * posts, masked. The anonymous flag goes out as 1 or 0. Example: an anonymous post by " Bob "
     * sends "B******" and flag 1.
     */
    @Override
    public void toSendComment(String comment, int score, boolean isAnonymity) {
        AppLog.d("Content_CommentEditPresenter", "toSendComment!");
        UserInfo3 user = LoginManager3.getInstance().getAccountInfo();
        AddCommentEvent addCommentEvent = new AddCommentEvent();
        addCommentEvent.setComment(comment);
        addCommentEvent.setBookId(commentEditParams.getBookId());
        addCommentEvent.setStarRating(score);
        addCommentEvent.setAccessToken(user.getAccessToken());
        if (user.getPhotoUrl() != null && !user.getPhotoUrl().isEmpty()) {
            addCommentEvent.setAvatar(user.getPhotoUrl());
        }
        if (user.getNickName() != null) {
            addCommentEvent.setNickName(
                isAnonymity ? maskNickName(user.getNickName().trim()) : user.getNickName().trim());
        }
        addCommentEvent.setIsAnonymous(isAnonymity ? 1 : 0);
        CommentApi.addComment(addCommentEvent, new RequestCallback<AddCommentEvent, AddCommentResp>() {
            @Override
            public void onComplete(AddCommentEvent addCommentEvent, AddCommentResp addCommentResp) {
                // On success the callback hears of it before the view finishes. A response that is
                // not successful takes the same failure path as a request error.
                if (addCommentResp.isResponseSuccess()) {
                    AppLog.d("Content_CommentEditPresenter", "toSendComment success!");
                    if (callback != null) {
                        callback.submitSuccess();
                    }
                    getView().commentFinish();
                } else {
                    showSendFailure();
                }
            }

            @Override
            public void onError(AddCommentEvent addCommentEvent, String errorCode, String errorMessage) {
                AppLog.e("Content_CommentEditPresenter",
                    "toSendComment, onError errCode: " + errorCode + ", errMsg: " + errorMessage);
                showSendFailure();
            }
        });
    }

    @Override
    public void queryLastedScore() {
        // Asks ScoreUtil for the user's last score on this book; the result reaches the view
        // through notifyScoreResult.
        ScoreUtil.getInstance().queryScore(commentEditParams.getBookId(), this::notifyScoreResult);
    }
}
