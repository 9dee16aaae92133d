// Stand-in for the feedback SDK's ExceptionConverter: turns any throwable of a media stream into a
// MediaException (as MediaObserver does: a MediaException stays, anything else is wrapped with code 1000).
package com.huawei.phoneservice.feedback.media.api.exception;

public final class ExceptionConverter {
    private ExceptionConverter() {
    }

    public static MediaException convert(Throwable throwable) {
        if (throwable instanceof MediaException) {
            return (MediaException) throwable;
        }
        return new MediaException(1000, throwable);
    }
}
