/*
 * Pages through three-book groups, creating one phone or tablet group view per page depending on
 * the screen. fillData records the column and passes the page count holder and items to the paging
 * base class. Each page view registers its three covers with the column's visibility source before
 * binding. Page changes trigger a delayed exposure recheck, which is cancelled on detach.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.CancelableTask;
import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.ThreadPoolUtil;
import unnamed.Triple4.UniformTriple;

public class ThreeLeavesScrollableLayout extends OutPageLayout<ThreeLeavesLayout, UniformTriple<SimpleItem>> {

    public ContentAdapterParams column;

    /**
     * The pending exposure recheck, or null when none is queued.
     */
    public CancelableTask scrollTask;

    public ThreeLeavesScrollableLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onPageChanged(int newPage) {
        if (column != null) {
            // Debounces page changes: each change cancels the pending task and queues a new one
            // 200 ms later. For example, changes at 0 ms and 150 ms produce a single
            // onParentScroll at 350 ms.
            if (scrollTask != null) {
                scrollTask.cancel();
            }
            scrollTask = ThreadPoolUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTask = null;
                    column.getVisibilitySource().onParentScroll();
                }
            }, 200L);
        }
    }

    public void fillData(@NonNull ContentAdapterParams column,
                         @NonNull DataHolder2<Integer> pageCount,
                         @NonNull List<UniformTriple<SimpleItem>> items) {
        // The column is set before the base fillData call, so pages created afterward can be
        // watched and bound.
        this.column = column;
        super.fillData(pageCount, items);
    }

    @NonNull
    @Override
    public ThreeLeavesLayout createPageView(int index, @NonNull UniformTriple<SimpleItem> data) {
        ThreeLeavesLayout layout;
        if (CatalogLayoutUtils.isScreenPhone()) {
            layout = new ThreeLeavesLayout4Phone(getContext());
        } else {
            layout = new ThreeLeavesLayout4Pad(getContext());
        }
        // Without a column, the page view is returned with no exposure watching and no data.
        if (column != null) {
            ExposureUtil.watch(layout.getLeftView(), column.getVisibilitySource());
            ExposureUtil.watch(layout.getRightUpView(), column.getVisibilitySource());
            ExposureUtil.watch(layout.getRightDownView(), column.getVisibilitySource());
            layout.fillData(column, data);
        }
        return layout;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
    }
}
