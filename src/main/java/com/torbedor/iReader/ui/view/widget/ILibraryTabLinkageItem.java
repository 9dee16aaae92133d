package com.torbedor.iReader.ui.view.widget;

/**
 * A scrolling page of a library tab whose scroll collapses and spreads the tab's header.
 */
public interface ILibraryTabLinkageItem {
    /** The page's scroll position. */
    int getCustomScrollY();

    /** True while the page can still scroll up. */
    boolean canScrollUp();

    void setOnScrollChangedListener(OnScrollChangedListener listener);
}
