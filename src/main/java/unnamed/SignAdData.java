package unnamed;

/**
 * One ad of the sign-in page config (SignHelper.parseSignAd fills it, keyed by adName).
 */
public class SignAdData {
    /** The ad position name ("huawei_sign", "huawei_fa_new", ...). */
    public String adName;
    public String imageUrl;
    public String linkUrl;
    public String title;
    public String bookId;
    public String content;
    /** The raw items array of a "huawei_fa_new" entry, as JSON text. */
    public String itemsJson;
    /** The activity name reported with the ad's events ("none" in the reports when unset). */
    public String activityName;

    /** Whether the ad leads somewhere: a book (bookId) or a page (linkUrl). */
    public boolean incompatible() {
        return (bookId != null && !bookId.isEmpty()) || (linkUrl != null && !linkUrl.isEmpty());
    }
}
