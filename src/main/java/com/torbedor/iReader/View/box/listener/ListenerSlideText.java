package com.torbedor.iReader.View.box.listener;

import android.view.View;

/**
 * Click on a sliding text item.
 */
public interface ListenerSlideText {
    void onSlideClick(View view);
}
