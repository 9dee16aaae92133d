/*
 * Queries a book's comments. The constructor fixes the bookId, and the category, a paging cursor,
 * a page limit, a star filter and a target comment id are set afterwards. CommentCategory maps
 * each category to the lower-case string returned by its getValue.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetBookCommentsEvent extends BaseInnerEvent {
    /**
     * Null until setCategory is called; no default category is chosen.
     */
    public CommentCategory category;

    public String bookId;

    public String cursor;

    /**
     * limit and queryStar are ints that start at 0 when not set.
     */
    public int limit;

    public int queryStar;

    public String targetCommentId;

    /**
     * No no-argument constructor exists, so every instance gets a bookId, though it may be null.
     */
    public GetBookCommentsEvent(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public GetBookCommentsEvent.CommentCategory getCategory() {
        return category;
    }

    public String getCursor() {
        return cursor;
    }

    public int getLimit() {
        return limit;
    }

    public int getQueryStar() {
        return queryStar;
    }

    public String getTargetCommentId() {
        return targetCommentId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCategory(GetBookCommentsEvent.CommentCategory category) {
        this.category = category;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setQueryStar(int queryStar) {
        this.queryStar = queryStar;
    }

    public void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public static enum CommentCategory {
        LATEST("latest"),
        WONDERFUL("wonderful"),
        ALL("all");

        public String value;

        private CommentCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
