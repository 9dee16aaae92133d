/*
 * Carries the book id and paging values for a comment-list query.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询评论列表的小事件
 *
 */
public class QueryScoreListEvent extends BaseInnerEvent {
    public String bookId;

    /**
     * pageSize and pageNum have no defaults, so both are 0 unless the caller sets them; unlike
     * QueryNoteEvent, nothing here starts paging at 1.
     */
    public int pageSize;

    public int pageNum;

    public String getBookId() {
        return bookId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
