/*
 * Signals key store failures, passing a numeric error code, message and optional cause straight to
 * UcsException.
 */
package com.huawei.wisesecurity.ucs.common.exception;

public class UcsKeyStoreException extends UcsException {
    public UcsKeyStoreException(long errorCode, String message) {
        super(errorCode, message);
    }

    public UcsKeyStoreException(long errorCode, String message, Throwable th) {
        super(errorCode, message, th);
    }
}
