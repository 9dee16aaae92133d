/*
 * Maps the playback-related interfaces to the codes "IF1" to "IF8". They run from content
 * authorization through play events, collection and play records to downloading, and getIfType
 * returns the code for a report.
 */
package com.huawei.reader.common.analysis.operation.v016;

/**
 *
 * 对应接口
 */
public enum V016IfType {

    /**
     * 1 内容鉴权
     */
    CONTENT_AUTH("IF1"),

    /**
     * 2 获取内容URL
     */
    GET_CONTENT_URL("IF2"),

    /**
     * 3 播放事件请求
     */
    PLAY_EVENT("IF3"),

    /**
     * 4 收藏
     */
    COLLECT_CONTENT("IF4"),

    /**
     * 5 添加书架
     */
    ADD_BOOKSHELF("IF5"),

    /**
     * 6 取消收藏
     */
    CANCEL_COLLECT("IF6"),

    /**
     * 7 添加播放记录
     */
    ADD_PLAY_RECORD("IF7"),

    /**
     * 8 执行下载
     */
    DO_DOWNLOAD("IF8");

    public String ifType;

    V016IfType(String ifType){
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
