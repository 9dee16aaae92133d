/*
 * Builds a cursor-paged query for a book's comments. category picks the tab, cursor marks where
 * the last page ended, and limit caps how many entries come back. The nested enum maps each tab to
 * a lowercase string through getValue.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询书的评论信息列表的小事件
 *
 */
public class QueryUserBookCommentsEvent extends BaseInnerEvent {
    // 当前的评论状态：全部评论和线上评论
    public BookCommentCategory category;

    // 请求加载书的Id
    public String bookId;

    // 游标，标记的是查询的位置
    public String cursor;

    // 每次查询的条数
    public int limit;

    public String getBookId() {
        return bookId;
    }

    public BookCommentCategory getCategory() {
        return category;
    }

    public String getCursor() {
        return cursor;
    }

    public int getLimit() {
        return limit;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCategory(BookCommentCategory category) {
        this.category = category;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 信息列表的评论tab的类型
     */
    public enum BookCommentCategory {
        /**
         * Each constant keeps its string in value, and getValue returns it unchanged; for example,
         * ONLINE gives "online".
         */
        ALL("all"),
        ONLINE("online"),
        ;

        /**
         * This field is public and not final, so assigning to it changes the value seen by every
         * use of that constant.
         */
        public String value;

        BookCommentCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
