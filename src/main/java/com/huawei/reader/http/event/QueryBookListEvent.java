/*
 * Request input for a batched book query, paged by pageNum and pageSize and filtered by a
 * noteTypes string.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 批量查询书籍信息
 */
public class QueryBookListEvent extends BaseInnerEvent {
    /**
     * 页码，默认值为1
     */
    public int pageNum = 1;

    /**
     * Unlike pageNum, which starts at 1, pageSize has no initializer and reads 0 until set.
     */
    public int pageSize;

    public String noteTypes;

    public String getNoteTypes() {
        return noteTypes;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setNoteTypes(String noteTypes) {
        this.noteTypes = noteTypes;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
