// Stand-in for the UCS security SDK class UcsErrorCode: a numeric error code.
package com.huawei.wisesecurity.ucs.common.exception;

public class UcsErrorCode {
    private final long code;

    public UcsErrorCode(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }
}
