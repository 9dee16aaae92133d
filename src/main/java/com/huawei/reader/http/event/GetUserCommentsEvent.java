/*
 * Request input for the comment detail list, paged by a string cursor and a limit.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询评论明细列表入参
 */
public class GetUserCommentsEvent extends BaseInnerEvent {
    /**
     * 游标
     */
    public String cursor;

    /**
     * 限制长度
     */
    public int limit;

    public String getCursor() {
        return cursor;
    }

    public int getLimit() {
        return limit;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * limit reads 0 when never set, and no range check is made here.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
