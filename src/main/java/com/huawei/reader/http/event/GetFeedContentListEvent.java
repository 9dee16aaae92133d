/*
 * Request parameters for fetching a fed book list, carrying a single column ID on top of the
 * BaseInnerEvent base.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取投喂书列表入参
 */
public class GetFeedContentListEvent extends BaseInnerEvent {
    /**
     * 栏目ID
     */
    public String columnId;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}
