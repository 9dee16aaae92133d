/*
 * Shows a list's items as a fixed-column grid of book cells inside a vlayout list, with the column
 * count chosen from the screen type. onCreateLayoutHelper builds the grid helper with the current
 * column count. Each bound cell gets its cover fitted to the maximum height of its grid row, read
 * from a list kept in the shared params. A screen resize recomputes the columns, pushes them into
 * the existing helper, recomputes the row heights and rebinds every cell, so the row heights stay
 * indexed with the same column count as the helper.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV2;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;

import unnamed.AutoExpandHelper;
import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ScreenResizeListener;

/**
 * 网格样式
 */
public class Grid1021Adapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {

    /**
     * Supplies the items, click listener, column, visibility source and the per-row maximum cover
     * heights that bindItemView reads.
     */
    public ContentAdapterParams adapterParams;

    /**
     * 网格布局帮助器
     */
    public AutoExpandHelper gridHelper;

    /**
     * 列数
     */
    public int spanCount;

    public Grid1021Adapter(@NonNull ContentAdapterParams params) {
        this.adapterParams = params;
        // Row heights are computed here from calcSpanCount directly, because spanCount stays 0
        // until onCreateLayoutHelper runs.
        refreshMaxHeights();
    }

    private void refreshMaxHeights() {
        if (adapterParams != null) {
            // Stores one maximum height per grid row in the params, so bindItemView can look it up
            // by position / spanCount.
            adapterParams.setMaxHeights(BookCoverUtils.getMaxHeights(true, false, adapterParams.getItems(), calcSpanCount()));
        }
    }

    @Override
    public int getItemCount() {
        // Each item gets exactly one grid cell.
        return adapterParams.getItems().size();
    }

    @Override
    public void bindView(View view, int position) {
        bindItemView((BookItemViewV2) view, position);
    }

    public void bindItemView(BookItemViewV2 bookItemViewV2, int position) {
        SimpleItem item = adapterParams.getItems().get(position);
        adapterParams.getListener().setTarget(bookItemViewV2, adapterParams.getSimpleColumn(), item);
        // spanCount is 0 until onCreateLayoutHelper or onScreenResize sets it; this guard skips
        // the cover fit then and avoids a division by zero.
        if (spanCount > 0) {
            // With 4 columns, position 9 gives row 2, so the cover is fitted to the third stored
            // height.
            int index = position / spanCount;
            // If fewer row heights are stored than rows exist, the cover is left unfitted rather
            // than reading past the list.
            if (CollectionUtils.getListSize(adapterParams.getMaxHeights()) > index) {
                BookCoverUtils.bookCoverAlienFit(bookItemViewV2, item, adapterParams.getMaxHeights().get(index));
            }
        }
        // Data is filled after the cover fit, for every position, whether or not a fit was
        // applied.
        bookItemViewV2.fillData(adapterParams, item);
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createItemView(context);
    }

    @NonNull
    public BookItemViewV2 createItemView(@NonNull Context context) {
        BookItemViewV2 itemViewV2 = new BookItemViewV2(context);
        // Every cell in this grid gets a cover aspect ratio of 1.
        itemViewV2.setCoverAspectRatio(1);
        // 曝光
        ExposureUtil.watch(itemViewV2, adapterParams.getVisibilitySource());
        return itemViewV2;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // spanCount is set before the helper is built, so bindItemView divides by the same count
        // the helper lays out with.
        spanCount = calcSpanCount();
        gridHelper = new AutoExpandHelper(spanCount);
        gridHelper.setPaddingLeft(CatalogLayoutUtils.getEdgePadding());
        gridHelper.setPaddingRight(CatalogLayoutUtils.getEdgePadding());
        // 列间距
        gridHelper.setHGap(CatalogLayoutUtils.getHorizontalScrollGap());
        // 行间距
        gridHelper.setVGap(CatalogLayoutUtils.getGridVGap());
        // Auto-expand is turned off for this grid.
        gridHelper.setAutoExpand(false);
        return gridHelper;
    }

    @Override
    public void onScreenResize() {
        // The new count is stored first, so the bindings triggered below use the same column count
        // as the helper.
        spanCount = calcSpanCount();
        if (gridHelper != null) {
            // 调整列数
            gridHelper.setSpanCount(spanCount);
        }
        // Row heights must be recomputed, because the row index of each position changes with the
        // column count.
        refreshMaxHeights();
        // Rebinding all cells refits every cover to the new row heights.
        notifyDataSetChanged();
    }

    /**
     * 按屏幕类型计算列数
     */
    private int calcSpanCount() {
        // Screen type 2 gives 5 columns and type 1 gives 4; any other value falls back to 2.
        int screenType = CatalogLayoutUtils.getScreenType();
        if (screenType == 2) {
            return 5;
        } else if (screenType == 1) {
            return 4;
        }
        return 2;
    }
}
