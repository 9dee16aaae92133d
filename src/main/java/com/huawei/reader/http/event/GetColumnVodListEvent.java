/*
 * Pages a column's VOD list by columnId, offset and count. Unlike GetColumnBookListEvent, count
 * and offset have no initializers and start at 0.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetColumnVodListEvent extends BaseInnerEvent {
    public String columnId;

    public int count;

    public int offset;

    public String getColumnId() {
        return columnId;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
