package unnamed;

/**
 * A bookstore catalog page that the store's tab host passes things on to: hiding the red-dot
 * widget, and a push message asking it to refresh.
 */
public interface CatalogVisibilityListener {

    /**
     * Hides the hot-dot (red dot) widget if the page shows one.
     */
    void tryHideHotDotWidget();

    /**
     * A push message asks the page to refresh.
     *
     * @param tabType the tab the message is for
     * @param first first text of the message (start time, or tab id)
     * @param second second text (end time, or catalog id)
     * @param third third text (offline message ids, or jump target)
     */
    void onPushMsgRefresh(int tabType, String first, String second, String third);
}
