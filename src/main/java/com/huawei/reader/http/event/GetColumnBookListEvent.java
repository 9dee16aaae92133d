/*
 * Pages the books of a column by columnId, with a bookId carried alongside.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetColumnBookListEvent extends BaseInnerEvent {
    public String bookId;

    public String columnId;

    /**
     * The default window is the first 20 items from offset 0. The setters replace both values with
     * no range check, so negative or zero values pass through.
     */
    public int count = 20;

    public int offset = 0;

    public String getBookId() {
        return bookId;
    }

    public String getColumnId() {
        return columnId;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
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
