package com.torbedor.iReader.ui.view.widget.dialog;

/**
 * Window focus of a ZYDialog.
 */
public interface OnZYCommonListener {
    void onWindowFocusChanged(boolean hasFocus);
}
