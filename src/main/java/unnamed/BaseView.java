package unnamed;

/**
 * A view (column layout, sub-adapter of a bookstore page, search page) that follows the visibility
 * of the page it sits in, like {@link com.huawei.reader.hrwidget.view.api.ILifeCycleView}: it starts
 * its timers, exposure reports and login listening when the page comes to the front, and stops them
 * when the page goes to the back. A view with nothing to start or stop keeps the empty defaults.
 */
public interface BaseView {

    /**
     * The page came to the front.
     */
    default void onPageResumed() {
    }

    /**
     * The page went to the back.
     */
    default void onPagePaused() {
    }
}
