/*
 * Base for every media holder. It measures the screen once per holder at construction and exposes
 * the hooks the adapter drives: setAdapter then bind on each binding, and onAttach or onDetach as
 * the row enters or leaves the window.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.phoneservice.feedback.media.impl.adapter.MediaItemAdapter;
import com.huawei.phoneservice.feedback.media.impl.utils.ScreenUtils2;

public abstract class BaseMediaHolder<T> extends RecyclerView.ViewHolder {
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Screen height minus the status bar height, for example 2340 - 80 = 2260 pixels.
     */
    public final int contentHeight;
    /**
     * Set by the adapter before each bind, and null until the first binding.
     */
    public MediaItemAdapter<T, ?> adapter;

    public BaseMediaHolder(@NonNull View itemView) {
        super(itemView);
        screenWidth = ScreenUtils2.getScreenWidth(itemView.getContext());
        screenHeight = ScreenUtils2.getScreenHeight(itemView.getContext());
        contentHeight = screenHeight - ScreenUtils2.getStatusBarHeight(itemView.getContext());
    }

    public abstract void onAttach();

    public void setAdapter(MediaItemAdapter<T, ?> adapter) {
        this.adapter = adapter;
    }

    public abstract void bind(T item);

    public abstract void onDetach();
}
