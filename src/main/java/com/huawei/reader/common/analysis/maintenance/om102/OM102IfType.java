/*
 * Maps the OM102 kinds (online reading, fetching a non-encrypted address and QT download) to IF1,
 * IF2 and IF3. The QT fetch report uses FETCH_URL.
 */
package com.huawei.reader.common.analysis.maintenance.om102;

/**
 * 在线阅读和下载type，与云侧约定的接口
 *
 */
public enum OM102IfType {
    /**
     * 在线阅读
     */
    READ_PLAY("IF1"),
    /**
     * 获取非加密地址
     */
    FETCH_URL("IF2"),
    /**
     * QT下载任务
     */
    DOWNLOAD_BOOK("IF3");
    public String ifType;

    OM102IfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
