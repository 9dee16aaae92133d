/*
 * Supplies a full-width divider strip, colored and sized from resources, whose rows appear only
 * while needShow is true; setNeedShow switches it and refreshes.
 */
package com.huawei.reader.content.impl.search.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import unnamed.ResUtils;

public class DividerAdapter extends BaseSubAdapter.SimpleSubAdapter<View> {
    public boolean needShow;

    /**
     * Starts hidden, so nothing shows until setNeedShow(true) is called or the other constructor
     * is used.
     */
    public DividerAdapter() {
        this.needShow = false;
    }

    public DividerAdapter(boolean needShow) {
        this.needShow = needShow;
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        // Every position returns the same key, the class name.
        return DividerAdapter.class.getName();
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        View divider = new View(context);
        divider.setBackgroundResource(R.color.reader_color_a7_subheader_divider);
        divider.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT,
                ResUtils.getDimensionPixelSize(R.dimen.reader_margin_m)));
        return divider;
    }

    @Override
    public void bindView(View view, int position) {

    }

    @Override
    public int getItemCount() {
        return needShow ? super.getItemCount() : 0;
    }

    public void setNeedShow(boolean needShow) {
        // Refreshes even when the value is unchanged.
        this.needShow = needShow;
        notifyDataSetChanged();
    }
}
