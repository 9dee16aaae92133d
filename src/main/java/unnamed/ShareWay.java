/*
 * Share channels, each carrying the string identifier that getShareWay returns.
 */
package unnamed;

public enum ShareWay {
    /**
     * facebook分享
     */
    FACEBOOK("facebook"),
    /**
     * Twitter
     */
    TWITTER("twitter"),
    /**
     * whats app分享
     */
    WHATS_APP("whats_app"),
    /**
     * 微信分享
     */
    WEI_XIN("wei_xin"),
    /**
     * android系统分享
     */
    SYSTEM_SHARE("system"),
    /**
     * 朋友圈
     */
    MOMENTS("moments"),
    /**
     * 微博分享
     */
    WEI_BO("wei_bo"),
    /**
     * 快捷分享
     */
    SHORTCUT_SHARE("shortcut");
    public String shareWay;

    ShareWay(String shareWay) {
        this.shareWay = shareWay;
    }

    /**
     * Returns the identifier given at construction, for example "whats_app" for WHATS_APP.
     */
    public String getShareWay() {
        return shareWay;
    }
}
