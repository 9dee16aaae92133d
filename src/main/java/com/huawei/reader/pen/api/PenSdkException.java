/*
 * Checked exception declared by PenSdk methods, carrying an optional string error code of the same
 * type as the constants in PenSdkResultCode.
 */
package com.huawei.reader.pen.api;

public class PenSdkException extends Exception {
    public static final long serialVersionUID = 7272677575359396002L;
    public String errorCode;

    public PenSdkException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public PenSdkException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * These two constructors leave errorCode null, so getErrorCode may return null.
     */
    public PenSdkException(String message) {
        super(message);
    }

    public PenSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
