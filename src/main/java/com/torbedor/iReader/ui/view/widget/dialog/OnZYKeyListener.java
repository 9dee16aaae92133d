package com.torbedor.iReader.ui.view.widget.dialog;

import android.view.KeyEvent;

/**
 * A key of a ZYDialog; true when the listener used the key.
 */
public interface OnZYKeyListener {
    boolean onKeyCallback(ZYDialog dialog, int keyCode, KeyEvent event);
}
