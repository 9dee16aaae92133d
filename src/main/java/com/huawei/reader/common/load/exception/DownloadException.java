/*
 * Carries a numeric error code and a message beside the usual cause for download failures. Its
 * constructors fill the two public fields either directly or from a
 * DownloadConstants2.DownloadError. A field that no constructor sets stays at its default of 0 or
 * null.
 */
package com.huawei.reader.common.load.exception;

import androidx.annotation.NonNull;

import unnamed.DownloadConstants2;

public class DownloadException extends Exception {
    public int errorCode;
    public String errorMessage;

    public DownloadException() {
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public String toString() {
        // Replaces the Throwable format, so the class name and getMessage() are absent from this
        // text. For example, code 5 with message "x" prints "DownloadException errorCode:5,
        // errorMessage:x".
        return "DownloadException errorCode:" + this.errorCode + ", errorMessage:" + this.errorMessage;
    }

    public DownloadException(@NonNull DownloadConstants2.DownloadError downloadError) {
        // Chains to the (int, String) constructor, so no cause is attached and getMessage() stays
        // null.
        this(downloadError.getErrorCode(), downloadError.getErrorMessage());
    }

    public DownloadException(@NonNull DownloadConstants2.DownloadError downloadError, @NonNull Throwable cause) {
        super(cause);
        this.errorCode = downloadError.getErrorCode();
        this.errorMessage = downloadError.getErrorMessage();
    }

    public DownloadException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public DownloadException(String errorMessage, @NonNull Throwable cause) {
        // Passes the message to Exception as well, so getMessage() matches errorMessage here,
        // while errorCode stays 0.
        super(errorMessage, cause);
        this.errorMessage = errorMessage;
    }

    public DownloadException(int errorCode, String errorMessage, @NonNull Throwable cause) {
        // Delegates first, because this(...) must be the first statement, and then overwrites the
        // code that the delegate left at 0.
        this(errorMessage, cause);
        this.errorCode = errorCode;
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }
}
