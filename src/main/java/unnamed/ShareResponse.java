/*
 * A serializable result of a share action. It holds the shared info, a result code, a result
 * string, and an error code and message that are set separately.
 */
package unnamed;

import java.io.Serializable;

/**
 * 分享回调类
 *
 */
public class ShareResponse implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable while the fields stay
     * compatible. Changing it makes those forms fail to deserialize.
     */
    public static final long serialVersionUID = -7591841914267686108L;

    public ShareInfo shareMessage;
    public ShareResult2 shareResultCode;
    public String errorCode; // 分享错误码
    public String errorMsg; // 错误信息描述
    public String om104ShareSDKResult; // OM104返回信息

    /**
     * errorCode and errorMsg start as null and are set only through their setters.
     */
    public ShareResponse(ShareInfo shareMessage, ShareResult2 shareResultCode, String om104ShareSDKResult) {
        this.shareMessage = shareMessage;
        this.shareResultCode = shareResultCode;
        this.om104ShareSDKResult = om104ShareSDKResult;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getOm104ShareSDKResult() {
        return om104ShareSDKResult;
    }

    public ShareInfo getShareMessage() {
        return shareMessage;
    }

    public ShareResult2 getShareResultCode() {
        return shareResultCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setOm104ShareSDKResult(String om104ShareSDKResult) {
        this.om104ShareSDKResult = om104ShareSDKResult;
    }

    public void setShareMessage(ShareInfo shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setShareResultCode(ShareResult2 shareResultCode) {
        this.shareResultCode = shareResultCode;
    }
}
