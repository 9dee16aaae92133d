/*
 * Renders one PendingFlowColumnLayout that holds a title, an action icon, and either a list of
 * text items or a status message. The title is set in the constructor. Data arrives through
 * setData or setStatus, and setNeedShow controls display and hands the column count to the layout.
 * The row shows only while showing is true. When setHideActionIfCountNotEnough has been called,
 * the layout reports how many children it placed, and the action is disabled once that number
 * equals allColumnDataCount.
 */
package com.huawei.reader.content.impl.search.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.search.view.PendingFlowColumnLayout;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.List;

import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.TextItem;

public class PendingFlowColumnAdapter extends BaseSubAdapter.SimpleSubAdapter {
    @DrawableRes
    public int actionIconRes;
    public ResultCallback11<Void> actionCallback;
    public ExposureUtil.VisibilitySource visibilitySource;
    public String statusText;
    public String columnTitle;
    public List<TextItem> columnData;
    public Integer columnCount;
    public ResultCallback12<Pair<Integer, TextItem>> columnListener;
    public boolean showing;
    public int allColumnDataCount;
    public boolean hideActionIfNotEnough;

    public PendingFlowColumnAdapter(String title) {
        columnTitle = title;
    }

    private void disableActionForColumn(PendingFlowColumnLayout columnLayout, int count) {
        // Compares against allColumnDataCount, which stays 0 until setAllColumnDataCount is
        // called; for example, with a total of 8 and 8 children placed, the action is disabled.
        if (count == allColumnDataCount) {
            columnLayout.disableColumnAction(actionIconRes);
        }
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindLayout((PendingFlowColumnLayout) view, position);
    }

    @NonNull
    public PendingFlowColumnLayout createLayout(@NonNull Context context) {
        PendingFlowColumnLayout columnLayout = new PendingFlowColumnLayout(context);
        // The visibility source is read only here, so setVisibilitySource must come before the
        // layout is created.
        columnLayout.setVisibilitySource(visibilitySource);
        return columnLayout;
    }

    @Override
    public int getItemCount() {
        return showing ? super.getItemCount() : 0;
    }

    public void bindLayout(PendingFlowColumnLayout columnLayout, int position) {
        columnLayout.setColumnTitle(columnTitle);
        columnLayout.setColumnAction(actionIconRes, actionCallback);
        // A null or empty list shows the status text instead of items; setStatus clears the list
        // so that this branch is taken.
        if (CollectionUtils.isEmpty(columnData)) {
            columnLayout.setStatus(statusText);
        } else {
            columnLayout.setColumnData(columnData, columnCount, columnListener);
            if (hideActionIfNotEnough && columnData != null) {
                // The listener is attached on each bind and captures this layout, so the check
                // runs against the view being bound.
                columnLayout.setOnSureChildListener((childCount) -> disableActionForColumn(columnLayout, childCount));
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int itemPaddingLeft;
        // Screen types 1 and 2 take their padding from ScreenUtils.getWidth with the shown
        // arguments; any other type uses the catalog edge padding, and the same value goes on both
        // sides.
        switch (CatalogLayoutUtils.getScreenType()) {
            case 1:
                itemPaddingLeft = ScreenUtils.getWidth(1, 1, 2);
                break;
            case 2:
                itemPaddingLeft = ScreenUtils.getWidth(2, 1, 2);
                break;
            default:
                itemPaddingLeft = CatalogLayoutUtils.getEdgePadding();
                break;
        }
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setPaddingLeft(itemPaddingLeft);
        layoutHelper.setPaddingRight(itemPaddingLeft);
        return layoutHelper;
    }

    public void setAction(@DrawableRes int iconRes, ResultCallback11<Void> callback) {
        actionIconRes = iconRes;
        actionCallback = callback;
        notifyDataSetChanged();
    }

    public void setAllColumnDataCount(int allColumnDataCount) {
        // Stores the total without refreshing, so it takes effect at the next bind.
        this.allColumnDataCount = allColumnDataCount;
    }

    public void setData(List<TextItem> textItems) {
        // Keeps the caller's list by reference.
        columnData = textItems;
        notifyDataSetChanged();
    }

    public void setHideActionIfCountNotEnough() {
        this.hideActionIfNotEnough = true;
    }

    public void setListener(ResultCallback12<Pair<Integer, TextItem>> callback) {
        // Does not refresh, so the listener reaches the layout only at the next bind.
        columnListener = callback;
    }

    public void setNeedShow(boolean needShow, Integer columnCount) {
        showing = needShow;
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }

    public void setStatus(String status) {
        columnData = null;
        statusText = status;
        notifyDataSetChanged();
    }

    public void setVisibilitySource(ExposureUtil.VisibilitySource visibilitySource) {
        this.visibilitySource = visibilitySource;
    }
}
