package com.huawei.reader.pen.api;

/**
 * Carries an optional error code separate from the message.
 */
public class PenSdkException extends Exception {
    public static final long serialVersionUID = 7272677575359396002L;
    public String errorCode;

    /**
     * The first argument is the error code and the second the message.
     */
    public PenSdkException(String str, String str2) {
        super(str2);
        this.errorCode = str;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public PenSdkException(String str, String str2, Throwable th) {
        super(str2, th);
        this.errorCode = str;
    }

    /**
     * Constructors without a code leave errorCode null.
     */
    public PenSdkException(String str) {
        super(str);
    }

    public PenSdkException(String str, Throwable th) {
        super(str, th);
    }
}
