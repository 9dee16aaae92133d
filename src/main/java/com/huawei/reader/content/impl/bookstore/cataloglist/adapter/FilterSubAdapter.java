/*
 * Wraps one CommonFilterView created in the constructor and returned by every createView call. The
 * adapter starts hidden. setIsVisible only passes true when the view reports it has filters, and
 * getHeight reports 0 while hidden. setFilterData ignores null or empty lists, keeping earlier
 * content.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.search.adapter.BaseVisibleSubAdapter;
import com.huawei.reader.content.impl.search.view.CommonFilterView;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ResultCallback11;

public class FilterSubAdapter extends BaseVisibleSubAdapter {
    public final CommonFilterView filterView;

    public FilterSubAdapter(Context context) {
        visible = false;
        filterView = new CommonFilterView(context);
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createFilterView(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindFilterView((CommonFilterView) view, position);
    }

    /**
     * Nothing to do per bind; the view's content is supplied through setFilterData.
     */
    public void bindFilterView(CommonFilterView filterView, int position) {
    }

    public CommonFilterView getFilterView() {
        return filterView;
    }

    public int getHeight() {
        return visible && filterView != null ? filterView.getHeight() : 0;
    }

    @NonNull
    public CommonFilterView createFilterView(@NonNull Context context) {
        // Full width, wrap-content height.
        filterView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return filterView;
    }

    public void setFilterBottomPadding(int padding) {
        filterView.setPadding(0, 0, 0, padding);
    }

    public void setFilterData(List<FilterDimension> filterData, @NonNull ResultCallback11<FilterItem> callback) {
        if (CollectionUtils.isNotEmpty(filterData)) {
            filterView.fillData(filterData, callback);
        }
    }

    @Override
    public void setIsVisible(boolean visible) {
        // Visibility needs both the caller's request and the view reporting filters; otherwise the
        // adapter is hidden.
        super.setIsVisible(filterView.isHasFilter() && visible);
    }
}
