package unnamed;

/**
 * A book detail page whose head (cover, VIP bar) scrolls away above a bottom sheet of tabs. Views of
 * the sheet ask it how far the head scrolls and whether the sheet is fully up.
 * A page without such a head keeps the defaults: nothing to scroll, so the sheet counts as up.
 */
public interface BookDetailView {

    /**
     * @return the height in px that the head scrolls away
     */
    default int getTopScrollHeight() {
        return 0;
    }

    /**
     * @return whether the sheet is fully up (the head scrolled away)
     */
    default boolean isScrollToTop() {
        return true;
    }

    /**
     * @return whether a click on the status bar should bring this page back to the top through
     *         {@code scrollToTop()}; pages without a scrolling list keep the default
     */
    default boolean isNeedScrollToTop() {
        return false;
    }
}
