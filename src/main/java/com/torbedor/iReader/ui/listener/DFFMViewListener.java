/*
 * Callback interface reporting a RecyclerView's scroll changes, its creation and a minibar's
 * visibility changes.
 */
package com.torbedor.iReader.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface DFFMViewListener {
    void onScrollChanged(RecyclerView recyclerView, int i, int i2);

    void onViewCreated(RecyclerView recyclerView, int i);

    void onMinibarVisibleChanged(boolean z);
}
