package com.huawei.reader.common.drm.exception;

/**
 * DRM客户端异常: a failure of the DRM client (file header, license or slice decryption), with its
 * numeric error code and message.
 */
public class DrmClientException extends Exception {
    private static final long serialVersionUID = 2658401731742317295L;

    private final int errorCode;

    private final String errorMsg;

    public DrmClientException(int errorCode, String errorMsg) {
        super("ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public DrmClientException(int errorCode, String errorMsg, Throwable cause) {
        super("ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg, cause);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
