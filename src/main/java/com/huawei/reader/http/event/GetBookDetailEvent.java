/*
 * Asks for details of several books by bookIds, with a spIds list and a columnCount, all set
 * through plain setters.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

public class GetBookDetailEvent extends BaseInnerEvent {
    public List<String> bookIds;

    public int columnCount;

    public List<String> spIds;

    public GetBookDetailEvent() {
    }

    /**
     * Records the spId only under the key "SpId" through addMoreMsg; it leaves the spIds list
     * null.
     */
    public GetBookDetailEvent(String spId) {
        addMoreMsg("SpId", spId);
    }

    public List<String> getBookIds() {
        return bookIds;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<String> getSpIds() {
        return spIds;
    }

    public void setBookIds(List<String> bookIds) {
        this.bookIds = bookIds;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setSpIds(List<String> spIds) {
        this.spIds = spIds;
    }
}
