/*
 * Enumerates share targets, a campaign or a book, each mapped to the string code "1" or "2" that
 * getShareType returns.
 */
package unnamed;

/**
 * 分享类型
 */
public enum ShareType {
    /**
     * 活动
     */
    SHARE_CAMPAIGN("1"),

    /**
     * 书籍
     */
    SHARE_BOOK("2");

    /**
     * 分享类型
     */
    public String shareType;

    ShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareType() {
        return shareType;
    }
}
