/*
 * Result of fetching share content: a success or error flag plus the share URL.
 */
package unnamed;

/**
 * 获取分享内容结果
 *
 */
public class ShareInfo2 {

    /**
     * Starts as GET_SHARE_ERROR, so the result reads as failed unless it is set to success.
     */
    public ShareResult shareResult = ShareResult.GET_SHARE_ERROR;

    public String shareUrl;

    public enum ShareResult {
        GET_SHARE_SUCCESS, // 获取分享内容成功
        GET_SHARE_ERROR // 获取分享内容失败
    }

    public ShareResult getShareResult() {
        return shareResult;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareResult(ShareResult shareResult) {
        this.shareResult = shareResult;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
