package unnamed;

/**
 * A part of a page (sub-adapter of a bookstore catalog, search layout) that follows the page's
 * visibility: the page calls {@link #onPageResumed()} when it comes to the front and
 * {@link #onPagePaused()} when it goes to the back (e.g. CatalogInfoFragment walks its adapters),
 * so that banners stop turning and exposure timers stop while the page is hidden.
 */
public interface BaseView3 {

    /**
     * The page came to the front.
     */
    void onPageResumed();

    /**
     * The page went to the back.
     */
    void onPagePaused();
}
