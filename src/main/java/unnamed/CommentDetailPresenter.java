/*
 * Loads the full details of one comment and shows them in a CommentView. getCommentDetail shows a
 * loading view, then asks CommentApi.getComments for the latest comments under the stored
 * comment's content ID, targeting that comment's ID. The anonymous callback then shows either the
 * first returned comment or an error view. The view is held only weakly and read again in each
 * callback, so a view that has since been collected is skipped rather than updated.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.reader.http.response.GetBookCommentsResp;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 评论详情View的逻辑层类
 */
public class CommentDetailPresenter extends BasePresenter3<CommentView> {
    /**
     * Weak so that a request still in flight does not keep the view alive; every access must
     * null-check the result of get().
     */
    public WeakReference<CommentView> viewRef;

    public Comment comment;

    public CommentDetailPresenter(Comment comment, @NonNull CommentView commentView) {
        super(commentView);
        this.comment = comment;
        viewRef = new WeakReference<>(commentView);
    }

    /**
     * 根据评论id获取评论详情信息
     */
    public void getCommentDetail() {
        // Without a comment there are no IDs to build the event from, so the method stops before
        // the loading view is shown.
        if (comment == null) {
            Logger.w("Content_CommentDetailPresenter",
                    "getCommentDetail, comment is null!");
            return;
        }

        CommentView commentView = viewRef.get();
        if (commentView != null) {
            commentView.showLoadingView();
        }

        // The content ID picks which comments to list, and setTargetCommentId narrows the result
        // to the comment being shown.
        GetBookCommentsEvent event = new GetBookCommentsEvent(comment.getCommentContentID());
        event.setCategory(GetBookCommentsEvent.CommentCategory.LATEST);
        event.setTargetCommentId(comment.getCommentID());
        CommentApi.getComments(event, new RequestCallback<GetBookCommentsEvent, GetBookCommentsResp>() {
            @Override
            public void onComplete(GetBookCommentsEvent getBookCommentsEvent,
                                   GetBookCommentsResp getBookCommentsResp) {
                Logger.d("Content_CommentDetailPresenter",
                        "getCommentDetail, onComplete!");

                CommentView commentView = viewRef.get();
                // A null response and an empty or null comment list are both treated as "no data";
                // showErrorView gets null here, unlike the server-error path, which passes
                // errCode.
                if (getBookCommentsResp == null || !CollectionUtils.isNotEmpty(getBookCommentsResp.getComments())) {
                    Logger.w("Content_CommentDetailPresenter",
                            "getCommentDetail, onComplete, no data!");
                    if (commentView != null) {
                        commentView.showErrorView(null);
                    }
                    return;
                }
                // Only element 0 is used; if the response holds, say, three comments, the other
                // two are ignored.
                Comment comment = getBookCommentsResp.getComments().get(0);
                if (commentView != null) {
                    commentView.refreshCommentInfo(comment);
                }
            }

            @Override
            public void onError(GetBookCommentsEvent getBookCommentsEvent,
                                String errCode, String errMsg) {
                Logger.e("Content_CommentDetailPresenter",
                        "getCommentDetail, onError: " + errCode + ", errMsg: " + errMsg);
                CommentView commentView = viewRef.get();
                if (commentView != null) {
                    commentView.showErrorView(errCode);
                }
            }
        });
    }
}
