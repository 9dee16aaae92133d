package com.torbedor.iReader.ui.view.widget;

/**
 * Scroll of a library tab's page: oldY / currentY are the page's last scroll step (-1, -1 when the
 * page is back at its top).
 */
public interface OnScrollChangedListener {
    void onScrollChanged(ILibraryTabLinkageItem view, int oldY, int currentY);
}
