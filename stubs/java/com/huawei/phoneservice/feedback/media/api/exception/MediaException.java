// Stand-in for the feedback SDK's media exception MediaException: a media selection or loading
// failure with an error code (1000 wraps any other throwable).
package com.huawei.phoneservice.feedback.media.api.exception;

public class MediaException extends Exception {
    private final int errorCode;

    public MediaException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
