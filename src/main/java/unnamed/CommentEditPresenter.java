/*
 * Runs a replace-then-post flow for the user's comment on one book. setData supplies bookId and
 * the sendCallback, and must run before the other calls. prepareSend marks the view as sending and
 * queries the user's online comments for that book. When one exists, deleteComment removes the
 * first one before the view is told to send; otherwise the view is told to send at once.
 * toSendComment posts the text and reports submitSuccess. Every failure goes through
 * showSendFailure, which clears the sending flag, shows a toast and reports submitFail. The view
 * is held weakly, and a logout calls cancel.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.http.event.AddCommentEvent;
import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.event.QueryUserBookCommentsEvent;
import com.huawei.reader.http.response.AddCommentResp;
import com.huawei.reader.http.response.DelCommentResp;
import com.huawei.reader.http.response.QueryUserBookCommentsResp;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 评论编辑 Presenter
 * 
 * “发表评论”流程：
 *          a. 查询当前用户在本书下已上架的评论
 *          b. 如果没有上一条评论，直接通知视图发送评论
 *          c. 如果有上一条评论，先删除，再通知视图发送评论
 *          d. 失败时提示用户并回调 submitFail，添加成功时回调 submitSuccess
 */
public class CommentEditPresenter extends BasePresenter4 {

    /** 视图弱引用 */
    public WeakReference<CommentView2> viewRef;
    /** 账号变更监听 */
    public AccountListener accountListener = new AccountListener() {
        // Account refreshes are ignored; only a logout affects this presenter.
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLogout() {
            // On logout the listener unregisters itself and the dialog closes; requests already
            // started are not stopped here, so their callbacks can still run.
            cancel();
        }
    };

    /** 书籍 ID */
    public String bookId;
    /** 用户在本书的上一条评论 */
    public Comment lastComment;
    /** 需要删除的评论 ID */
    public String commentId;
    /** 评论提交回调 */
    public CommentUtils sendCallback;

    /** 构造 */
    public CommentEditPresenter(@NonNull CommentView2 view) {
        super(view);
        // A weakly held view can be collected while a request is pending, so every later use reads
        // it through get() and skips the call on null.
        viewRef = new WeakReference<>(view);
        // Registered for the main thread type in the constructor; cancel undoes this registration.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .register(ThreadType.MAIN, accountListener);
    }

    /**
     * 取消发表
     */
    public void cancel() {
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .unregister(accountListener);
        CommentView2 view = viewRef.get();
        if (view != null) {
            view.dismissDialog();
        }
    }

    /**
     * 准备发送 => 判断有无上一条评论
     */
    public void prepareSend() {
        // 发送逻辑：
        // 已有评论时先删除，再发此评论
        Logger.d("Content_CommentEditBottomPresenter", "prepareSend!");
        // The sending flag is set before the query; showSendFailure is the shown path that sets it
        // back to false.
        CommentView2 commentView = viewRef.get();
        if (commentView != null) {
            // 标记为发送中
            commentView.commentSending(true);
        }

        // The account and its access token are read again for each request, not cached in the
        // presenter.
        UserInfo3 userInfo = LoginManager3.getInstance().getAccountInfo();
        QueryUserBookCommentsEvent event = new QueryUserBookCommentsEvent();
        event.setAccessToken(userInfo.getAccessToken());
        event.setBookId(bookId);
        // Only ONLINE-category comments are queried, so only those can be found and deleted before
        // posting.
        event.setCategory(QueryUserBookCommentsEvent.BookCommentCategory.ONLINE);
        CommentApi.querySelfComment(event, new RequestCallback<QueryUserBookCommentsEvent, QueryUserBookCommentsResp>() {
            @Override
            public void onComplete(QueryUserBookCommentsEvent queryUserBookCommentsEvent, QueryUserBookCommentsResp resp) {
                Logger.d("Content_CommentEditBottomPresenter", "prepareSend, onComplete!");

                // Only the first comment is used; a null response, an empty list or a null first
                // element all count as no previous comment. For example, comments [c1, c2] delete
                // c1 only.
                if (resp != null
                        && CollectionUtils.isNotEmpty(resp.getComments())
                        && resp.getComments().get(0) != null) {
                    // 存在上一条评论
                    Logger.d("Content_CommentEditBottomPresenter", "prepareSend, has last comment!");
                    // Replaces any lastComment that setData supplied with the server's current
                    // one.
                    lastComment = resp.getComments().get(0);
                    commentId = lastComment.getCommentID();
                    deleteComment(commentId);
                } else {
                    // 没有上一条评论，直接发表
                    lastComment = null;
                    // With no previous comment, the deletion step is skipped entirely.
                    CommentView2 view = viewRef.get();
                    if (view != null) {
                        view.sendComment(bookId);
                    }
                }
            }

            @Override
            public void onError(QueryUserBookCommentsEvent queryUserBookCommentsEvent, String errCode, String errMsg) {
                Logger.e("Content_CommentEditBottomPresenter",
                        "prepareSend, onError errCode: " + errCode + ", errMsg: " + errMsg);
                // A failed query stops the flow: nothing is deleted or sent.
                showSendFailure();
            }
        });
    }

    /**
     * 删除上一条评论，成功后再发送新评论
     */
    private void deleteComment(String delCommentId) {
        // Called only from the query callback, with the ID just taken from the server's first
        // comment.
        Logger.d("Content_CommentEditBottomPresenter", "delComment!");
        DelCommentEvent event = new DelCommentEvent();
        event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        event.setBookId(bookId);
        event.setDelCommentId(delCommentId);
        CommentApi.delComment(event, new RequestCallback<DelCommentEvent, DelCommentResp>() {
            @Override
            public void onComplete(DelCommentEvent delCommentEvent, DelCommentResp resp) {
                // The new comment is sent only after the server confirms deletion; a rejected
                // deletion ends in showSendFailure, and the old comment stays.
                if (resp.isResponseSuccess()) {
                    CommentView2 view = viewRef.get();
                    if (view != null) {
                        view.sendComment(bookId);
                    }
                } else {
                    showSendFailure();
                }
            }

            @Override
            public void onError(DelCommentEvent delCommentEvent, String errCode, String errMsg) {
                Logger.e("Content_CommentEditBottomPresenter",
                        "delComment, onError errCode: " + errCode + ", errMsg: " + errMsg);
                showSendFailure();
            }
        });
    }

    /**
     * 显示发表评论失败的处理
     */
    private void showSendFailure() {
        CommentView2 view = viewRef.get();
        if (view != null) {
            // Clears the flag set in prepareSend so the view leaves its sending state.
            view.commentSending(false);
        }
        // Connectivity is checked at failure time. Offline gives a short toast for exception code
        // 10020105; otherwise a long toast for 40100101. Both strings are resolved through
        // ContentUtils.getExceptionStringRes.
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastShortMsg(
                    ResourceUtils.getString(ContentUtils.getExceptionStringRes(10020105)));
        } else {
            ToastUtils.toastLongMsg(ResourceUtils.getString(ContentUtils.getExceptionStringRes(
                    40100101)));
        }
        // 回调提交失败
        if (sendCallback != null) {
            // Skipped when setData was never called, so the failure then shows only the toast.
            sendCallback.submitFail();
        }
    }

    /**
     * 设置数据 - 数据初始化
     */
    public void setData(CommentUtils sendCallback2) {
        // bookId and the callback both come from this argument, so a null argument throws at
        // getBookId.
        this.sendCallback = sendCallback2;
        bookId = sendCallback2.getBookId();
        // A seed value only; prepareSend overwrites it with the server's answer.
        lastComment = sendCallback2.getLastComment();
    }

    /**
     * 发表评论（调用评论添加接口）
     *
     * @param content 评论内容
     * @param score 评论评分
     * @param isAuthorComment 为 true 时匿名发表并隐去昵称
     */
    public void toSendComment(String content, int score, boolean isAuthorComment) {
        Logger.d("Content_CommentEditBottomPresenter", "toSendComment!");
        UserInfo3 userInfo = LoginManager3.getInstance().getAccountInfo();
        AddCommentEvent event = new AddCommentEvent();
        event.setComment(content);
        event.setBookId(bookId);
        event.setStarRating(score);
        event.setAccessToken(userInfo.getAccessToken());
        // The avatar is sent only when the photo URL is non-null and non-empty.
        if (userInfo.getPhotoUrl() != null && !userInfo.getPhotoUrl().isEmpty()) {
            event.setAvatar(userInfo.getPhotoUrl());
        }
        // A null nickname leaves the nickname unset on the event; otherwise it is trimmed before
        // any masking.
        if (userInfo.getNickName() != null) {
            String nickName = userInfo.getNickName().trim();
            // Author comments send the masked nickname, e.g. "Alice" becomes "A******".
            event.setNickName(isAuthorComment ? maskNickName(nickName) : nickName);
        }
        // The same flag drives the anonymity value, 1 for author comments and 0 otherwise.
        event.setIsAnonymous(isAuthorComment ? 1 : 0);

        CommentApi.addComment(event, new RequestCallback<AddCommentEvent, AddCommentResp>() {
            @Override
            public void onComplete(AddCommentEvent addCommentEvent, AddCommentResp addCommentResp) {
                // Success only reports submitSuccess; the sending flag and dialog are left to the
                // callback owner.
                if (addCommentResp.isResponseSuccess()) {
                    Logger.d("Content_CommentEditBottomPresenter", "toSendComment success!");
                    if (sendCallback != null) {
                        sendCallback.submitSuccess();
                    }
                } else {
                    showSendFailure();
                }
            }

            @Override
            public void onError(AddCommentEvent addCommentEvent, String errCode, String errMsg) {
                Logger.e("Content_CommentEditBottomPresenter",
                        "toSendComment, onError errCode: " + errCode + ", errMsg: " + errMsg);
                showSendFailure();
            }
        });
    }

    /**
     * 脱敏昵称
     */
    private String maskNickName(String nickName) {
        // Names of length 0 or 1 become seven asterisks; longer names keep their first character
        // plus six, so a masked name is always seven characters.
        if (nickName.length() <= 1) {
            return "*******";
        } else {
            return nickName.substring(0, 1) + "******";
        }
    }
}
