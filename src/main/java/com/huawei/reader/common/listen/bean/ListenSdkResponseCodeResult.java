package com.huawei.reader.common.listen.bean;

/**
 * Result code that the host app answers to a listen SDK request (bookshelf query or add).
 */
public class ListenSdkResponseCodeResult {
    public int code;

    public ListenSdkResponseCodeResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
