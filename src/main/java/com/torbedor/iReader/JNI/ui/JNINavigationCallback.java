package com.torbedor.iReader.JNI.ui;

/**
 * Told when a jump (to a chapter, percent or position) has been done.
 */
public interface JNINavigationCallback {
    void onNavigationSuccess();
}
