/*
 * Request input for the fed book-list ranking, selecting a column and a page whose size starts at
 * PAGE_SIZE_MAX.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取投喂书单排行榜列表入参
 */
public class GetTopContentListEvent extends BaseInnerEvent {
    /**
     * page max size
     */
    public static final int PAGE_SIZE_MAX = 10;

    /**
     * 栏目ID
     */
    public String columnId;

    /**
     * Boxed, so it stays null until setPage is called.
     */
    public Integer page;

    /**
     * Starts at 10, but setPageSize stores any value, including null or numbers above 10.
     */
    public Integer pageSize = PAGE_SIZE_MAX;

    public String getColumnId() {
        return columnId;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
