package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Comment;

/**
 * State of the comment edit page: the book being commented on, the user's last comment on it and the
 * text the user typed but did not send (kept when the page is closed or sending fails, dropped once
 * the comment is sent).
 */
public abstract class CommentHelper implements CommentEditCallback {

    @NonNull
    private CommentInfo commentEditParams = new CommentInfo();

    private Comment lastComment;

    private String unsentCommentContent;

    /**
     * Starts editing a comment on a book; the unsent text of another book is dropped.
     */
    public synchronized void setCommentEditParams(@NonNull CommentInfo params) {
        if (!TextUtils.equals(params.getBookId(), commentEditParams.getBookId())) {
            unsentCommentContent = null;
            lastComment = null;
        }
        commentEditParams = params;
    }

    @NonNull
    @Override
    public synchronized CommentInfo getCommentEditParams() {
        return commentEditParams;
    }

    public String getBookId() {
        return getCommentEditParams().getBookId();
    }

    public synchronized void setLastComment(Comment comment) {
        lastComment = comment;
    }

    @Override
    public synchronized Comment getLastComment() {
        return lastComment;
    }

    @Override
    public synchronized String getUnsentCommentContent() {
        return unsentCommentContent;
    }

    /**
     * The page was closed without sending: the typed text is kept for the next time.
     */
    @Override
    public synchronized void submitCancel(String content) {
        unsentCommentContent = content;
    }

    /**
     * Sending failed: the typed text stays.
     */
    @Override
    public void submitFail() {
    }

    /**
     * The comment was sent: the typed text is dropped.
     */
    @Override
    public synchronized void submitSuccess() {
        unsentCommentContent = null;
    }
}
