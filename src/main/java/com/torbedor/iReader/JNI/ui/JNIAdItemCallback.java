package com.torbedor.iReader.JNI.ui;

/**
 * Told when an ad on a page is shown, hidden or dropped.
 */
public interface JNIAdItemCallback {
    void onShow(JNIAdItem adItem);

    void onHide(JNIAdItem adItem);

    void onDestory(JNIAdItem adItem);

    void onManageDetailPage();
}
