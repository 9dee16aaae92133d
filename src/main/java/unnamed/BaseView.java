package unnamed;

/**
 * A view (column layout, sub-adapter of a bookstore page, search page) that follows the visibility
 * of the page it sits in, like {@link com.huawei.reader.hrwidget.view.api.ILifeCycleView}: it starts
 * its timers, exposure reports and login listening when the page comes to the front, and stops them
 * when the page goes to the back. It is a {@link BaseView3}, so the pages that walk their parts for
 * {@code BaseView3} reach it too. A view with nothing to start or stop keeps the empty defaults.
 */
public interface BaseView extends BaseView3 {

    /**
     * The page came to the front.
     */
    @Override
    default void onPageResumed() {
    }

    /**
     * The page went to the back.
     */
    @Override
    default void onPagePaused() {
    }
}
