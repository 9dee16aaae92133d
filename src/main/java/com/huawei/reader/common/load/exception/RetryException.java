/*
 * A DownloadException subtype for failures marked as retryable. Both constructors go through the
 * (int, String) form, so a RetryException never holds a cause.
 */
package com.huawei.reader.common.load.exception;

import androidx.annotation.NonNull;

import unnamed.DownloadConstants2;

public class RetryException extends DownloadException {
    public RetryException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public RetryException(@NonNull DownloadConstants2.DownloadError downloadError) {
        super(downloadError.getErrorCode(), downloadError.getErrorMessage());
    }
}
