/*
 * An IOException variant of the download error that keeps its own public errorCode and
 * errorMessage fields. It can therefore pass through I/O signatures and still carry a code.
 */
package com.huawei.reader.common.load.exception;

import androidx.annotation.NonNull;

import java.io.IOException;

import unnamed.DownloadConstants2;

/**
 * 描述: 下载输入输出异常
 */

public class DownloadIOException extends IOException {

    public int errorCode;
    public String errorMessage;

    public DownloadIOException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        String message = this.errorMessage;
        // A null message is returned as an empty string. For example, new DownloadIOException(3,
        // null).getErrorMessage() gives "".
        return message == null ? "" : message;
    }

    public DownloadIOException(@NonNull DownloadConstants2.DownloadError downloadError) {
        this.errorCode = downloadError.getErrorCode();
        // Fills only the custom fields; super() receives nothing, so getMessage() is null and
        // there is no cause.
        this.errorMessage = downloadError.getErrorMessage();
    }

    public DownloadIOException(int errorCode, String errorMessage, @NonNull Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public DownloadIOException(String errorMessage, @NonNull Throwable cause) {
        super(errorMessage, cause);
        // errorCode is left at its default of 0 in this constructor.
        this.errorMessage = errorMessage;
    }
}
