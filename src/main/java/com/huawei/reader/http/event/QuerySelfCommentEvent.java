package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询自己的评论 event
 */
public class QuerySelfCommentEvent extends BaseInnerEvent {
    /**
     * 书籍id
     */
    public String bookId;

    /**
     * 查询自己评论分类
     */
    public SelfCommentCategory category;

    /**
     * 分页的游标
     */
    public String cursor;

    /**
     * 每次获取的评论个数限制
     */
    public int limit;

    /**
     * 查询自己的评论分类
     */
    public enum SelfCommentCategory {
        /**
         * 查询自己的全部评论
         */
        ALL("all"),

        /**
         * 查询自己的指定作品的评论
         */
        ONLINE("online");

        /**
         * Public and not final, so an assignment here changes the string for every user of this
         * constant.
         */
        public String value;

        SelfCommentCategory(String value) {
            this.value = value;
        }

        /**
         * Returns the lowercase string, not name(); for example ONLINE gives "online".
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * 获取书籍id
     *
     * @return 返回书籍id
     */
    public String getBookId() {
        // There is no explicit constructor, so bookId and category start null and limit starts 0
        // until set.
        return bookId;
    }

    /**
     * 获取查询自己的评论分类
     *
     * @return 返回查询自己的评论分类
     */
    public SelfCommentCategory getCategory() {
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
     * 设置书籍id
     *
     * @param bookId 书籍id
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 设置查询自己的评论分类
     *
     * @param category 评论分类
     */
    public void setCategory(SelfCommentCategory category) {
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
}
