/*
 * Shows a column's content as one horizontally scrolling grid row. On each screen change
 * applyScreenParams computes a shared item width, a shared cover height from the smallest cover
 * ratio, a shared name-line count and per-item margins, then stores everything as one paged
 * holder. getItems exposes the inner list so kid-mode lock updates reach each item.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrcontent.column.holder.GridHorizontalHolder;
import com.huawei.reader.hrcontent.column.view.BookItemViewV;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ContentItem;
import unnamed.ContentItemLayout;
import unnamed.LayoutUtils;
import unnamed.ItemSpacing;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.PagedDataHolder;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 宫格横向滑动列表
 */
public class GridHorizontalAdapter extends BaseHorizontalAdapter<ItemSpacing> {

    public GridHorizontalAdapter(@NonNull ColumnState columnParams) {
        super(columnParams);
    }

    @Override
    public List<? extends ContentItem> getItems() {
        // Returns null until setData has run at least once.
        PagedDataHolder<ItemSpacing> vd = CollectionUtils.getListElement(getAll(), 0);
        return vd == null ? null : vd.getList();
    }

    @Override
    public LayoutHelper createLayoutHelper() { return new SingleLayoutHelper(); }

    @NonNull
    @Override
    public AbsItemHolder<PagedDataHolder<ItemSpacing>> createItemHolder(Context context, int viewType) {
        return new GridHorizontalHolder(context);
    }

    @Override
    public void applyScreenParams(@Nullable ColumnData oldParams, @NonNull ColumnData newParams, @NonNull ColumnState columnParams) {
        int itemWidth = LayoutUtils.getGridCoverWidth(newParams.getScreenType(), newParams.getLayoutSize().x, newParams.getEdgePadding());
        int hGap = LayoutUtils.getHorizontalScrollGap(newParams.getScreenType());
        List<ContentWrapper> ws = columnParams.getColumnWrapper().getContentWrappers();
        // -1 marks that no ratio has been seen yet. The first wrapper always replaces it.
        float coverRatio = -1f;
        int nameLine = 1;
        for (int i = 0; i < ws.size(); i++) {
            ContentWrapper w = ws.get(i);
            float ratio = w.getCoverRatio();
            // Keeps the smallest ratio, which gives the tallest cover. Example: ratios 0.75 and
            // 1.0 keep 0.75, so an item width of 300 gives a cover height of 400.
            if (coverRatio == -1f || coverRatio > ratio) {
                coverRatio = ratio;
            }
            // Once any name yields 2 lines the value stays 2. Until then it holds the result for
            // the most recent name.
            if (nameLine != 2) {
                nameLine = BookItemViewV.calcNameLine(w.getContentName(), itemWidth);
            }
        }
        // The height is 0 when there are no wrappers (the ratio stays -1) or the smallest ratio is
        // not positive.
        int coverHeight = coverRatio > 0f ? (int) (itemWidth / coverRatio) : 0;
        List<ItemSpacing> items = new ArrayList<>();
        int total = ws.size();
        for (int i = 0; i < total; i++) {
            ContentWrapper w = ws.get(i);
            ContentItemLayout layout = new ContentItemLayout(columnParams, w, false, coverHeight, nameLine);
            layout.setItemWidth(itemWidth);
            // The first item starts at the edge padding and later items start after the horizontal
            // gap. Only the last item ends with the edge padding. Example: 3 items get start
            // margins [edge, gap, gap] and end margins [0, 0, edge], and a single item gets the
            // edge padding on both sides.
            layout.setMarginStart(i == 0 ? newParams.getEdgePadding() : hGap);
            layout.setMarginEnd(i == total - 1 ? newParams.getEdgePadding() : 0);
            items.add(layout);
        }
        setData(items);
    }
}
