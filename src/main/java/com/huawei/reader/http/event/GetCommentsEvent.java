/*
 * Carries the parameters of a request for one book's comments: the constructor fixes the book id,
 * and the setters or the public fields fill in the rest before the event is sent. The category,
 * cursor and targetCommentId stay null and limit and queryStar stay 0 until they are set. Nothing
 * here checks or validates any field.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 高赞/最新/全部 评论 event
 */
public class GetCommentsEvent extends BaseInnerEvent {
    /**
     * 书籍id
     */
    public String bookId;

    /**
     * 高赞/最新/全部 分类
     */
    public CommentCategory category;

    /**
     * 分页的游标
     */
    public String cursor;

    /**
     * 每次获取的评论个数限制
     */
    public int limit;
    /**
     * 作品评论查询滚动相关参数
     */
    public String targetCommentId;
    /**
     * 星级筛选
     */
    public int  queryStar;

    /**
     * 评论分类
     */
    public enum CommentCategory {
        /**
         * 最新
         */
        LATEST("latest"),

        /**
         * 高赞
         */
        WONDERFUL("wonderful"),

        /**
         * 全部
         */
        ALL("all");

        /**
         * Holds the lowercase wire string for each constant; for example, WONDERFUL holds
         * "wonderful". getValue returns this same string.
         */
        public String value;

        CommentCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * This is the only constructor, so every event is built with a book id, which may be null. All
     * other fields keep their Java defaults.
     */
    public GetCommentsEvent(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 获取书籍id
     *
     * @return 返回书籍id
     */
    public String getBookId() {
        return bookId;
    }

    /**
     * 获取评论分类
     *
     * @return 返回评论分类
     */
    public CommentCategory getCategory() {
        return category;
    }

    /**
     * 获取游标
     *
     * @return 游标
     */
    public String getCursor() {
        return cursor;
    }

    /**
     * 获取最大评论个数限制
     *
     * @return 最大评论个数限制
     */
    public int getLimit() {
        return limit;
    }

    /**
     * 获取星级筛选
     *
     * @return 星级筛选
     */
    public int getQueryStar() {
        return queryStar;
    }

    /**
     * Returns the comment id used when scrolling through a work's comments, or null if it was
     * never set.
     */
    public String getTargetCommentId() {
        return targetCommentId;
    }

    /**
     * 设置书籍id
     *
     * @param bookId 书籍id
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 设置评论分类
     *
     * @param category 评论分类
     */
    public void setCategory(CommentCategory category) {
        this.category = category;
    }

    /**
     * 设置游标
     *
     * @param cursor 游标
     */
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * 设置下次获取评论的个数
     *
     * @param limit 获取评论的个数
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Stores the star filter as given, with no range check.
     */
    public void setQueryStar(int queryStar) {
        this.queryStar = queryStar;
    }

    public void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }
}
