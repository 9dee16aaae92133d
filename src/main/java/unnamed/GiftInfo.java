/*
 * Holds one gift entry's type, title, link, closed and shown flags and request time, plus two key
 * strings.
 */
package unnamed;

public class GiftInfo {
    public static final String CLOSE_KEY_PREFIX = "gift_close_";

    public static final String REQUEST_TIME_KEY = "gift_request_time";

    public String giftType;

    public String title;

    /** 跳转链接 */
    public String baseUrl;

    public boolean closed;

    public boolean shown;

    public long requestTime;

    /**
     * 获取跳转链接
     */
    public String getJumpUrl() {
        // Appends with a bare ampersand, so it assumes baseUrl already has a query part; a null
        // baseUrl yields the text null&pk=get_gift.
        return baseUrl + "&pk=get_gift";
    }

}
