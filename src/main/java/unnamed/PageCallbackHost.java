package unnamed;

/**
 * Holds the page's current callback holder; it is cleared when the page goes, so that callbacks posted
 * before then are skipped.
 */
public class PageCallbackHost {
    public volatile CallbackHolder pageView;
}
