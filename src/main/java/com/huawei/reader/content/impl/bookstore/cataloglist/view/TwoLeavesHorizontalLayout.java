/*
 * Shows the column's books as a horizontally swiped list of single covers drawn as cards. fillData
 * stores the column and hands its item list to the base list, with a width the column computes for
 * the visible count. Each bind reads the book at the same position from the column, registers it
 * as the click target, and fills the cover and exposure data. Scrolling asks the column's
 * visibility source to recheck exposure.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.view.SideSlipRecyclerView;

import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.ExposureUtil;

/**
 * 横向侧滑的LeaveView列表
 *
 */
public class TwoLeavesHorizontalLayout extends SideSlipRecyclerView<SimpleItem> {

    public ContentAdapterParams column;

    public TwoLeavesHorizontalLayout(Context context) {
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
    public void bindItemView(@NonNull View itemView, SimpleItem data, int position) {
        if (column != null) {
            LeaveView leaveView = (LeaveView) itemView;
            // The book comes from column.getItems() by position rather than from data; the two
            // agree because fillData passes that same list to the base list.
            SimpleItem b = column.getItems().get(position);
            column.getListener().setTarget(itemView, column.getSimpleColumn(), b);
            leaveView.fillData(b.getName(), b.getIntro(), b.getPicUrl(), b.getBookBriefInfo());
            leaveView.fillExposureData(column, b);
        }
    }

    public void fillData(ContentAdapterParams column) {
        this.column = column;
        fillData(column.getItems(), false, (column.getItemWidth(getShowPageCount())));
    }

    @Override
    public int getShowPageCount() {
        // Screen type 2 shows five covers per page, type 1 shows four, and any other value shows
        // two.
        int screenType = CatalogLayoutUtils.getScreenType();
        if (screenType == 2) {
            return 5;
        } else if (screenType == 1) {
            return 4;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public View createItemView(@NonNull ViewGroup parent, int viewType) {
        LeaveView leaveView = new LeaveView(parent.getContext());
        leaveView.setCoverAspectRatio(2.38F);
        leaveView.setCardStyle();
        // Exposure watching is only attached to views created while a column is set.
        if (column != null) {
            ExposureUtil.watch(leaveView, column.getVisibilitySource());
        }
        return leaveView;
    }
}
