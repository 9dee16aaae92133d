/*
 * Request event for deleting a comment, identified by the book id, the commenter's open id and the
 * comment id.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 删除评论event
 *
 */
public class DelCommentEvent extends BaseInnerEvent {

    /**
     * 书籍id
     */
    public String bookId;

    /**
     * 用户的openid
     */
    public String commentOpenId;

    /**
     * These accessors come before the field they use, which Java allows because field order does
     * not matter to methods.
     */
    public String getDelCommentId() {
        return delCommentId;
    }

    public void setDelCommentId(String delCommentId) {
        this.delCommentId = delCommentId;
    }

    /**
     * 要删除的commentID
     */
    public String delCommentId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCommentOpenId() {
        return commentOpenId;
    }

    public void setCommentOpenId(String commentOpenId) {
        this.commentOpenId = commentOpenId;
    }
}
