/*
 * Item holder that renders a plain coloured strip whose height and colour come from a MarginParams
 * value. createView builds the bare View and keeps it in dividerView, and fillData then sizes and
 * paints that same view, so fillData has an effect only after createView has run.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;

import unnamed.ColumnData;
import unnamed.MarginParams;

/**
 * 分割线Holder
 *
 */
public class DividerItemHolder extends AbsItemHolder<MarginParams> {
    public View dividerView;

    public DividerItemHolder(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        dividerView = new View(parent.getContext());
        return dividerView;
    }

    @Override
    public void fillData(MarginParams data, int position, @NonNull ColumnData columnData) {
        if (dividerView != null) {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = data.getHeight();
            } else {
                // A freshly created view has no layout params yet, so the first fill gives it full
                // width and the requested height.
                dividerView.setLayoutParams(
                        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, data.getHeight()));
            }
            dividerView.setBackgroundColor(data.getColor());
        }
    }
}
