/*
 * Lays out a column's content in a vlayout grid. Each row gets its own cover height and name-line
 * count so the items in a row line up. A single GridLayoutHelper is created with span 1 and
 * reused, and applyScreenParams reconfigures it and rebuilds every item on each screen change.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrcontent.column.holder.GridStyleItemHolder;
import com.huawei.reader.hrcontent.column.view.BookItemViewV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ColumnContentItem;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.LayoutUtils;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import unnamed.GridStyleItemBase;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 宫格封面列表
 */
public class GridStyleAdapter extends BaseColumnAdapter<GridStyleItemBase> {

    /**
     * The same instance that createLayoutHelper returns, so later changes to its span and gaps
     * apply to the live layout.
     */
    public final GridLayoutHelper gridLayout = new GridLayoutHelper(1);

    /**
     * Smallest cover ratio per row index. It is cleared on each applyScreenParams call, as is
     * nameLines below.
     */
    public final Map<Integer, Float> coverRatios = new HashMap<>();

    public final SparseIntArray nameLines = new SparseIntArray();

    public GridStyleAdapter(@NonNull ColumnState columnParams) {
        super(columnParams);
        // Stops the grid from stretching items in an incomplete last row.
        gridLayout.setAutoExpand(false);
    }

    @NonNull
    @Override
    public AbsItemHolder<GridStyleItemBase> createItemHolder(Context context, int viewType) {
        return new GridStyleItemHolder(context);
    }

    @Override
    public LayoutHelper createLayoutHelper() { return gridLayout; }

    @Override
    public List<? extends GridStyleItemBase> getItems() { return getAll(); }

    @Override
    public void applyScreenParams(@Nullable ColumnData oldParams, @NonNull ColumnData newParams, @NonNull ColumnState columnParams) {
        // The span is set first because the row indexes below divide by it.
        gridLayout.setSpanCount(LayoutUtils.getGridSpanCount(newParams.getScreenType()));
        gridLayout.setPaddingLeft(newParams.getEdgePadding());
        gridLayout.setPaddingRight(newParams.getEdgePadding());
        gridLayout.setHGap(LayoutUtils.getHorizontalScrollGap(newParams.getScreenType()));
        gridLayout.setVGap(LayoutUtils.getGridVGap());
        int itemWidth = LayoutUtils.getGridCoverWidth(newParams.getScreenType(), newParams.getLayoutSize().x, newParams.getEdgePadding());
        coverRatios.clear();
        nameLines.clear();
        List<ContentWrapper> wrappers = columnParams.getColumnWrapper().getContentWrappers();
        for (int i = 0; i < wrappers.size(); i++) {
            ContentWrapper wrapper = wrappers.get(i);
            // Example: with 3 columns, item 4 falls in row 1.
            int row = i / gridLayout.getSpanCount();
            // SparseIntArray.get returns 0 for a row it has not seen, so the first item in a row
            // always computes. Once a row reaches 2 lines it stays at 2.
            if (nameLines.get(row) != 2) {
                int nameLine = BookItemViewV.calcNameLine(wrapper.getContentName(), itemWidth);
                nameLines.put(row, nameLine);
            }
            float ratio = wrapper.getCoverRatio();
            Float old = coverRatios.get(row);
            // Keeps the smallest ratio per row so every cover in that row shares the tallest
            // height.
            if (old == null || old > ratio) {
                coverRatios.put(row, ratio);
            }
        }
        List<GridStyleItemBase> items = new ArrayList<>();
        for (int i = 0; i < wrappers.size(); i++) {
            int row = i / gridLayout.getSpanCount();
            Float ratio = coverRatios.get(row);
            // Example: an item width of 240 and a row ratio of 0.75 give 320. A missing or
            // non-positive ratio gives 0.
            int coverHeight = ratio == null || ratio <= 0f ? 0 : (int) (itemWidth / ratio);
            ColumnContentItem item = new ColumnContentItem(columnParams, wrappers.get(i), false,
                    coverHeight, nameLines.get(row));
            items.add(item);
        }
        // Replaces all grid items at once with the rebuilt list.
        replaceAll(items);
    }
}
