package com.huawei.reader.hrwidget.swipeback;

/**
 * Base runtime layer for gesture back post-L.
 *
 */
public interface SwipeBackActivityBase {
    /**
     * Returns SwipeBackLayout of all SwipeBackActivity controls
     *
     * @return Return SwipeBackLayout
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * Set up slidable
     *
     * Set to true to slide the returned Activity, otherwise it will not slide
     *
     * @param enable Settings when the boolean is true
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * Start the call finish (Activity) to use after onBackPressed ()
     */
    void scrollToFinishActivity();
}
