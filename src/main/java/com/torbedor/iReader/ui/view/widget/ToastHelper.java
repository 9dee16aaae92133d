package com.torbedor.iReader.ui.view.widget;

import com.torbedor.iReader.app.APP;

/**
 * Toasts for callers that hold a CharSequence (e.g. the Huawei side through HWRely): shown
 * through APP's toast (main thread, one toast at a time). null or empty text shows nothing.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showToast(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        APP.showToast(text.toString());
    }

    public static void showToast(int resId) {
        APP.showToast(resId);
    }
}
