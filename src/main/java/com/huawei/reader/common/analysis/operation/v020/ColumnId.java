/*
 * Maps three column identifiers to their string codes, held in a public non-final field and
 * returned by getColumnId.
 */
package com.huawei.reader.common.analysis.operation.v020;

/**
 * 栏目ID
 *
 */
public enum ColumnId {
    /**
     * 搜索结果列表
     */
    SEARCH_RESULT_LIST("CLM2"),

    /**
     * 播放历史
     */
    PLAY_HISTORY("CLM3"),

    /**
     * 我的下载
     */
    MY_DOWNLOADS("CLM4");

    public String columnId;

    ColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }
}
