/*
 * Shows groups of three books as a horizontally swiped list, drawing each group with a phone-style
 * three-book card. fillData stores the column and hands the groups to the base list, using an item
 * width that the column derives from the visible page count. Each bind fills one card from the
 * column, and scrolling tells the column's visibility source to recheck exposure.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.view.SideSlipRecyclerView;

import java.util.List;

import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.Triple4.UniformTriple;

/**
 * 侧滑样式的三本书一组的横向列表
 */
public class ThreeLeavesHorizontalLayout extends SideSlipRecyclerView<UniformTriple<SimpleItem>> {

    /**
     * Set by fillData; until then bindItemView leaves cards empty and scrolling reports nothing.
     */
    public ContentAdapterParams column;

    public ThreeLeavesHorizontalLayout(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            // 滑动时为了更新子view的曝光数据，调用onParentScroll()
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (column != null) {
                    column.getVisibilitySource().onParentScroll();
                }
            }
        });
    }

    @Override
    public void bindItemView(@NonNull View itemView, UniformTriple<SimpleItem> data, int position) {
        if (column != null) {
            ((ThreeLeavesLayout4Phone) itemView).fillData(column, data);
        }
    }

    public void fillData(@NonNull ContentAdapterParams column, @NonNull List<UniformTriple<SimpleItem>> data) {
        this.column = column;
        // The column is stored before the base fillData call, so any bind after this point finds
        // it.
        fillData(data, false, (column.getItemWidth(getShowPageCount())));
    }

    @Override
    public int getShowPageCount() {
        // Screen type 2 shows three groups per page, type 1 shows two, and any other value shows
        // one. The result also sets the item width passed in fillData.
        int screenType = CatalogLayoutUtils.getScreenType();
        if (screenType == 2) {
            return 3;
        } else if (screenType == 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public View createItemView(@NonNull ViewGroup parent, int viewType) {
        return new ThreeLeavesLayout4Phone(parent.getContext());
    }

}
