/*
 * Two share outcomes, each carrying a string code: "0" for failure, "1" for success.
 */
package unnamed;

public enum ShareResult3 { //  分享结果标记

    SHARE_FAILED("0"), // 分享结果失败
    SHARE_SUCCESS("1"); // 分享结果成功
    public String shareResult;

    ShareResult3(String shareResult) {
        this.shareResult = shareResult;
    }

    public String getShareResult() {
        return shareResult;
    }
}
