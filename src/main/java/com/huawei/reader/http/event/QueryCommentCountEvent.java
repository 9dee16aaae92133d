/*
 * Carries the book id and star filter for a request that counts a book's comments; callers fill
 * both fields through the setters.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取评论总条数的小事件
 *
 */
public class QueryCommentCountEvent extends BaseInnerEvent {
    public String bookId;

    /**
     * A primitive int, so it reads 0 if setQueryStar is never called.
     */
    public int queryStar;

    public String getBookId() {
        return bookId;
    }

    public int getQueryStar() {
        return queryStar;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setQueryStar(int queryStar) {
        this.queryStar = queryStar;
    }
}
