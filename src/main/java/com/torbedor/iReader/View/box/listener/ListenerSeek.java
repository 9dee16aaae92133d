package com.torbedor.iReader.View.box.listener;

import android.view.View;

/**
 * A seek bar (Line_SeekBar, Aliquot...) moved: adjust while dragging, onSeek when released;
 * progress of total.
 */
public interface ListenerSeek {
    void adjust(View view, int progress, int total);

    void onSeek(View view, int progress, int total);
}
