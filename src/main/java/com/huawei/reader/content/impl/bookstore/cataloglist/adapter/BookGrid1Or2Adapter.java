/*
 * Shows items as a grid of vertical book cards, with the column count taken from
 * CatalogLayoutUtils.getGridSpanCount. Per-row cover heights are kept in params and per-row title
 * line counts in rowSpans, so every card in a row is fitted to the same height and line count.
 * Construction and onScreenResize recompute the span count, heights and row spans, and
 * onScreenResize also refreshes padding and gaps. onCreateLayoutHelper reads the span count again
 * before building the GridLayoutHelper. bindItemView finds a card's row with position /
 * gridSpanCount.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;

import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ScreenResizeListener;

/**
 * 网格1/2行双用的简单适配器
 *
 */
public class BookGrid1Or2Adapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {
    /**
     * Maps a row index to 1 or 2 title lines; a row with no entry reads as 0.
     */
    public SparseIntArray rowSpans = new SparseIntArray();
    public int gridSpanCount;
    public boolean squareCover;
    public ContentAdapterParams params;
    public GridLayoutHelper layoutHelper;

    public BookGrid1Or2Adapter(boolean squareCover, @NonNull ContentAdapterParams params) {
        this.squareCover = squareCover;
        this.params = params;
        // updateRowSpans and bindItemView both divide positions by this count to find the row.
        this.gridSpanCount = CatalogLayoutUtils.getGridSpanCount();
        updateMaxHeights();
        updateRowSpans();
    }

    private void updateMaxHeights() {
        if (params != null) {
            // The returned list is indexed by row, and bindItemView reads it the same way.
            params.setMaxHeights(
                    BookCoverUtils.getMaxHeights(false, squareCover, params.getItems(), gridSpanCount));
        }
    }

    private void updateRowSpans() {
        List<SimpleItem> items = params.getItems();
        rowSpans.clear();
        for (int i = 0; i < items.size(); i++) {
            // With three columns, items 0–2 form row 0 and items 3–5 form row 1. A row is set to 2
            // when any of its titles fails the single-line check, and the continue keeps later
            // items from setting it back to 1.
            int row = i / gridSpanCount;
            int value = rowSpans.get(row);
            if (value == 2) {
                continue;
            }
            CharSequence site = items.get(i).getName();
            boolean canInline = CatalogLayoutUtils.canShowInSingleLine(site, params);
            rowSpans.put(row, canInline ? 1 : 2);
        }
        // layoutHelper is null until onCreateLayoutHelper has run.
        if (layoutHelper != null) {
            layoutHelper.setSpanCount(gridSpanCount);
        }
    }

    private void updateLayoutPadding() {
        if (layoutHelper != null) {
            layoutHelper.setPaddingLeft(CatalogLayoutUtils.getEdgePadding());
            layoutHelper.setPaddingRight(CatalogLayoutUtils.getEdgePadding());
            layoutHelper.setHGap(CatalogLayoutUtils.getHorizontalScrollGap());
            layoutHelper.setVGap(CatalogLayoutUtils.getGridVGap());
        }
    }

    @Override
    @NonNull
    public String getSubViewKey(int position) {
        // Every position returns the same key, chosen only by the cover shape.
        return BookItemViewV.getViewType(!squareCover);
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createItemView(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindItemView((BookItemViewV) view, position);
    }

    public void bindItemView(BookItemViewV book, int position) {
        SimpleItem item = params.getItems().get(position);

        params.getListener().setTarget(book, params.getSimpleColumn(), item);

        // The row's height is applied only when the heights list has an entry for that row.
        if (CollectionUtils.isNotEmpty(params.getMaxHeights()) && gridSpanCount > 0) {
            int offset = position / gridSpanCount;
            if (params.getMaxHeights().size() > offset) {
                BookCoverUtils.bookCoverAlienFit(book, item, params.getMaxHeights().get(offset));
            }
        }

        // A row missing from rowSpans passes 0 as the span mode.
        int spanMode = rowSpans.get(position / gridSpanCount);
        book.fillData(spanMode, null, params, item);
    }

    @Override
    public int getItemCount() {
        return params.getItems().size();
    }

    @NonNull
    public BookItemViewV createItemView(@NonNull Context context) {
        BookItemViewV book = new BookItemViewV(context);
        // A square cover uses 0.7 and a non-square cover uses 1.
        book.setCoverAspectRatio(squareCover ? 0.7f : 1f);
        ExposureUtil.watch(book, params.getVisibilitySource());
        return book;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The count is read again here so the helper's columns match the count used for row
        // indexing.
        gridSpanCount = CatalogLayoutUtils.getGridSpanCount();
        layoutHelper = new GridLayoutHelper(gridSpanCount);
        updateLayoutPadding();
        layoutHelper.setAutoExpand(false);
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // The span count is updated first because the heights and row spans that follow are
        // grouped by it.
        gridSpanCount = CatalogLayoutUtils.getGridSpanCount();
        updateMaxHeights();
        updateRowSpans();
        updateLayoutPadding();
    }
}
