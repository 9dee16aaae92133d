package unnamed;

/**
 * The sign-in answer that the campaign JS bridge hands to the page (JsCallbackUtil.callbackJSForSign): the
 * callback id, the result and the signed-in user's name and photo.
 */
public class SignBean {
    private String cbId;

    private String resultCode;

    private String resultMsg;

    private String displayName;

    private String photoUrl;

    public String getCbId() {
        return cbId;
    }

    public void setCbId(String cbId) {
        this.cbId = cbId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
