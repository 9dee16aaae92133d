/*
 * Codes where a search result was shown: "1" for the search box page and "2" for the results page.
 */
package com.huawei.reader.common.analysis.operation.v015;

/**
 * 结果来源
 */

public enum V015ResultSource {
    /**
     * 搜索框页面
     */
    SEARCH_PAGE("1"),

    /**
     * 搜索结果页
     */
    SEARCH_RESULT_PAGE("2");

    public String source;

    V015ResultSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
