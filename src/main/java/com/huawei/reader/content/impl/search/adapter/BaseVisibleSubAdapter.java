/*
 * Hides a sub-adapter's rows by reporting zero items while the visible flag is off, and otherwise
 * passes the base count through.
 */
package com.huawei.reader.content.impl.search.adapter;

import android.view.View;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;

@Deprecated
public abstract class BaseVisibleSubAdapter<T extends View> extends BaseSubAdapter.SimpleSubAdapter<T> {
    public boolean visible = true;

    @Override
    public int getItemCount() {
        return isVisible() ? super.getItemCount() : 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIsVisible(boolean visible) {
        // Skips the refresh when the flag is unchanged.
        if (visible != this.visible) {
            this.visible = visible;
            notifyDataSetChanged();
        }
    }
}
