/*
 * Lists filter dimensions as rows inside a vlayout DelegateAdapter, each row being a
 * CategoryFilterItemView that shows one dimension's choices. The dimension list is stored by
 * reference and its FilterDimension objects are handed straight to the row views. So the selection
 * flags a row changes on tap are the same flags that getSelectItemList later reads and
 * resetSelectItem rewrites. Taps go to the listener given at construction, which every row
 * receives when its holder is created.
 */
package com.huawei.reader.content.impl.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.content.impl.category.view.CategoryFilterItemView;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SearchFilterItem;
import com.huawei.reader.http.bean.SelectedFilterDimension;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.OnItemClickListener2;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 二级类目筛选 adapter
 */
public class SubCategoryFilterAdapter extends DelegateAdapter.Adapter<SubCategoryFilterAdapter.FilterViewHolder> {
    private List<FilterDimension> filterDimensions = new ArrayList<>();

    private OnItemClickListener2<FilterDimension, FilterItem> itemClickListener;

    /**
     * Layout helper returned unchanged to the DelegateAdapter that places this adapter's rows.
     */
    private LayoutHelper layoutHelper;

    public SubCategoryFilterAdapter(OnItemClickListener2<FilterDimension, FilterItem> itemClickListener,
            LayoutHelper layoutHelper) {
        this.itemClickListener = itemClickListener;
        this.layoutHelper = layoutHelper;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_subcategory_filter, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        // Binding re-runs the row's addItems, which also restores its highlighted choice from the
        // item flags.
        holder.bindDimension(filterDimensions.get(position).getDimensionName(), filterDimensions.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(filterDimensions);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * 筛选布局 holder
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public CategoryFilterItemView filterItemView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            filterItemView = (CategoryFilterItemView) ViewUtils.findViewById(itemView, R.id.sub_category_filter_item);
            // The holder class is non-static so it can reach the adapter's listener; each row gets
            // the listener once, at creation.
            filterItemView.setItemOnClickListener(itemClickListener);
        }

        public void bindDimension(String categoryName, @NonNull FilterDimension filterDimension) {
            // The dimension type picks the column count for the row's grid.
            filterItemView.addItems(categoryName, filterDimension,
                    SearchFilterItem.FilterColumn.getColumn(filterDimension.getDimensionType()));
        }
    }

    /**
     * 设置筛选 item 列表
     *
     * @param filterDimensionList 筛选维度列表
     */
    public void setFilterItemList(@NonNull List<FilterDimension> filterDimensionList) {
        // The list is stored as given, not copied, so later flag changes on its items are seen
        // here.
        filterDimensions = filterDimensionList;
        notifyDataSetChanged();
    }

    /**
     * 获取默认选中的筛选项
     *
     * @return 默认选中的筛选项
     */
    public List<SelectedFilterDimension> getSelectItemList() {
        List<SelectedFilterDimension> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(filterDimensions)) {
            AppLog2.w("Content_SubCategoryFilterAdapter", "filterItemList is empty");
            return list;
        }
        // Each item flagged 1 yields its own entry holding a one-value list. Example: dimension A
        // with items flagged [0, 1] and dimension B with [1] give two entries, A's type with its
        // second item's value and B's type with its only value. A dimension with no flagged item
        // adds nothing.
        for (FilterDimension filterDimension : filterDimensions) {
            for (FilterItem filterItem : filterDimension.getFilterItems()) {
                if (filterItem != null && filterItem.getDefaultSelected() == 1) {
                    SelectedFilterDimension selectedFilterDimension = new SelectedFilterDimension();
                    selectedFilterDimension.setDimensionType(filterDimension.getDimensionType());
                    List<String> itemValues = new ArrayList<>(1);
                    itemValues.add(filterItem.getItemValue());
                    selectedFilterDimension.setItemValues(itemValues);
                    list.add(selectedFilterDimension);
                }
            }
        }
        return list;
    }

    /**
     * 重置默认选中项
     */
    public void resetSelectItem() {
        if (CollectionUtils.isEmpty(filterDimensions)) {
            AppLog2.e("Content_SubCategoryFilterAdapter", "filterItemList is empty when resetSelectItem");
            return;
        }
        for (FilterDimension filterDimension : filterDimensions) {
            List<FilterItem> filterItems = filterDimension.getFilterItems();
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                if (item != null) {
                    // The first item of each dimension becomes the selection and all others are
                    // cleared, so flags [0, 0, 1] become [1, 0, 0]. The refresh then rebinds every
                    // row so the highlights follow the new flags.
                    item.setDefaultSelected(i == 0 ? 1 : 0);
                }
            }
        }
        notifyDataSetChanged();
    }
}
