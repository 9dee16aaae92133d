/*
 * Renders one column-title row. createLayout builds a ColumnTitleLayout and keeps the latest one
 * in a field. Each bind applies edge padding, fills the layout with the show-title flag, click
 * handler and column, then replays the remembered resume or pause state. Page lifecycle calls
 * update that flag and forward to the held layout if one exists, so a layout created or rebound
 * later still gets the current state. A screen resize reapplies padding and requests a rebind.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.ColumnTitleLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import unnamed.AppContext2;
import unnamed.BaseView3;
import unnamed.CatalogLayoutUtils;
import unnamed.ColumnCard;
import unnamed.ColumnConfig;
import unnamed.ResUtils;
import unnamed.ScreenResizeListener;
import unnamed.TaggedClickHandler;

public class ColumnTitleAdapter extends BaseSubAdapter.SimpleSubAdapter implements BaseView3, ScreenResizeListener {
    public ColumnTitleLayout titleLayout;

    public Boolean showTitle;

    public ColumnCard column;

    public TaggedClickHandler<ColumnCard, ColumnConfig> dataSource;

    public boolean paddingEnabled;

    /**
     * Remembers the last page lifecycle call so bindLayout can push the same state into a layout
     * bound after that call.
     */
    public boolean resumed;

    public ColumnTitleAdapter(Boolean showTitle, boolean paddingEnabled, @NonNull TaggedClickHandler<ColumnCard, ColumnConfig> dataSource,
        @NonNull ColumnCard column) {
        this.showTitle = showTitle;
        this.paddingEnabled = paddingEnabled;
        this.dataSource = dataSource;
        this.column = column;
    }

    /**
     * With padding enabled, left and right come from the current edge padding and bottom from a
     * fixed dimension. With it disabled the layout keeps whatever padding it already had.
     */
    private void applyPadding(ColumnTitleLayout titleLayout) {
        if (paddingEnabled) {
            int padding = CatalogLayoutUtils.getEdgePadding();
            titleLayout.setPadding(padding, 0, padding,
                ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_m));
        }
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindLayout((ColumnTitleLayout) view, position);
    }

    public void bindLayout(ColumnTitleLayout titleLayout, int position) {
        applyPadding(titleLayout);
        titleLayout.fillData(showTitle, dataSource, column);
        // Replays the stored lifecycle state on every bind, so a freshly filled layout matches the
        // page even if the page paused before this view existed.
        if (resumed) {
            titleLayout.onPageResumed();
        } else {
            titleLayout.onPagePaused();
        }
    }

    @NonNull
    public ColumnTitleLayout createLayout(@NonNull Context context) {
        // Only the most recently created layout is held, so the lifecycle and resize methods below
        // reach that one instance.
        titleLayout = new ColumnTitleLayout(context);
        return titleLayout;
    }

    @Override
    public void onPagePaused() {
        resumed = false;
        if (titleLayout != null) {
            titleLayout.onPagePaused();
        }
    }

    @Override
    public void onPageResumed() {
        resumed = true;
        if (titleLayout != null) {
            titleLayout.onPageResumed();
        }
    }

    @Override
    public void onScreenResize() {
        if (titleLayout != null) {
            applyPadding(titleLayout);
        }
        // Triggers bindLayout again, which reapplies padding with the new edge value and refills
        // the content.
        notifyDataSetChanged();
    }
}
