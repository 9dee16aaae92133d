package com.torbedor.iReader.ui.view.widget.dialog;

/**
 * A ZYDialog is about to show and has shown.
 */
public interface OnZYShowListener {
    void onBeforeShow(ZYDialog dialog);

    void onAfterShow(ZYDialog dialog);
}
