/*
 * Enumerates nine page kinds for V020 column exposure events, with codes "1" through "9".
 * V020EventUtil keeps one per instance and writes its getType value into every event it builds.
 */
package com.huawei.reader.common.analysis.operation.v020;

/**
 * V20类型
 *
 */
public enum V020Type {
    /**
     * 频道栏目列表
     */
    CHANNEL_COLUMN("1"),

    /**
     * 更多栏目/分组列表
     */
    COLUMN_MORE("2"),

    /**
     * 内容详情
     */
    CONTENT_DETAIL("3"),

    /**
     * 分类
     */
    CATEGORY("4"),

    /**
     * 搜索
     */
    SEARCH("5"),

    /**
     * 搜索结果
     */
    SEARCH_RESULT("6"),

    /**
     * 无结果搜索
     */
    SEARCH_NO_RESULT("7"),

    /**
     * 我的听书
     */
    MY_LISTEN("8"),

    /**
     * 播放器推荐
     */
    AUDIO_PLAYER("9");
    public String type;

    V020Type(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
