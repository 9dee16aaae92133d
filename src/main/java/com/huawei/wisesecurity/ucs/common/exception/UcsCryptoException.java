/*
 * Carries a crypto failure message together with a numeric error code, which is wrapped in
 * UcsErrorCode and unwrapped by getErrorCode.
 */
package com.huawei.wisesecurity.ucs.common.exception;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public class UcsCryptoException extends CryptoException {
    public transient UcsErrorCode errorCode;

    public UcsCryptoException(long errorCode, String message) {
        super(message);
        this.errorCode = new UcsErrorCode(errorCode);
    }

    public long getErrorCode() {
        return errorCode.getCode();
    }
}
