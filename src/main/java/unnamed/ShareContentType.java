package unnamed;

/**
 * What a share carries: a book or a campaign page. The share utilities map it to the share type
 * of the server and of the analytics events.
 */
public enum ShareContentType {
    SHARE_BOOK,
    SHARE_CAMPAIGN
}
