/*
 * Maps the OM101 metadata interfaces (channel, detail, chapter list, search and default home page)
 * to the codes IF1 to IF5, which getIfType returns.
 */
package com.huawei.reader.common.analysis.maintenance.om101;

public enum OM101IfType {
    /**
     * 获取频道
     */
    GET_CHANNEL("IF1"),

    /**
     * 获取详情
     */
    GET_DETAIL("IF2"),

    /**
     * 获取章节列表
     */
    GET_CHAPTER("IF3"),

    /**
     * 搜索
     */
    SEARCH("IF4"),

    /**
     * 获取默认展示页
     */
    DEFAULT_HOME_PAGE("IF5");

    public String ifType;

    OM101IfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
