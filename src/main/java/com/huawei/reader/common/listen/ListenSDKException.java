/*
 * Checked exception for listen SDK failures that can carry an error code next to the message and
 * cause; the two constructors without a code leave errorCode null.
 */
package com.huawei.reader.common.listen;

public class ListenSDKException extends Exception {
    public String errorCode;

    public ListenSDKException(String message) {
        super(message);
    }

    public ListenSDKException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Two Strings select this overload, so the first argument is the code and the second the
     * message; a single String goes to the message-only constructor.
     */
    public ListenSDKException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ListenSDKException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
