/*
 * A checked exception for download failures that carries a numeric error code and a message.
 * toString prints both fields and not the class name.
 */
package com.huawei.reader.common.download.sdk;

public class DownloadException extends Exception {
    public static final long serialVersionUID = -1350924573183303279L;

    /**
     * Stays 0 when a constructor without a code is used.
     */
    public int errorCode;

    /**
     * Set only by the constructors that take a message. The cause-only constructor leaves it null
     * even though getMessage then returns the cause's text.
     */
    public String errorMessage;

    public DownloadException() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }

    public DownloadException(String errorMsg) {
        super(errorMsg);
        this.errorMessage = errorMsg;
    }

    public DownloadException(int errorCode, String errorMsg) {
        this(errorMsg);
        this.errorCode = errorCode;
    }


    public DownloadException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
        this.errorMessage = errorMessage;
    }

    public DownloadException(int errorCode, String errorMsg, Throwable throwable) {
        this(errorMsg, throwable);
        this.errorCode = errorCode;
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }
}
