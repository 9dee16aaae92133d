// Stand-in for the HMS network kit class DownloadException: a download failure with its error code and message.
package com.huawei.hms.framework.network.download;

public class DownloadException extends com.huawei.reader.common.download.sdk.DownloadException {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    private final String errorMessage;

    public DownloadException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public DownloadException(int errorCode, String errorMessage, Throwable cause) {
        super(errorCode, errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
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
}
