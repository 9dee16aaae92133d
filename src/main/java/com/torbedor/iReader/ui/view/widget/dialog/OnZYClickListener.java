package com.torbedor.iReader.ui.view.widget.dialog;

import android.view.View;

/**
 * Click on a view of a ZYDialog.
 */
public interface OnZYClickListener {
    void onClick(ZYDialog dialog, View view);
}
