/*
 * Maps the download and collection interfaces, from download authorization to cancelling a
 * collection, to the codes "IF1" to "IF6" for V011 reports.
 */
package com.huawei.reader.common.analysis.operation.v011;

/**
 * 对应接口
 */
public enum V011IfType {
    DOWNLOAD_AUTH("IF1"), GET_DOWNLOAD_URL("IF2"), DOWNLOAD_CONTENT("IF3"), COLLECT_CONTENT("IF4"), ADD_BOOKSHELF("IF5"), CANCEL_COLLECT("IF6");

    public String ifType;

    V011IfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
