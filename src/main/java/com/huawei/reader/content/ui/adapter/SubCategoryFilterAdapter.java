/*
 * Renders one row per filter dimension and hands that dimension's items to a
 * CategoryFilterItemView. Clicks arrive through onClickCallCallback, which records the chosen item
 * index under the row index and forwards the click to filterCallback. getSelectItemList turns the
 * recorded indexes back into pairs of dimension type and item value, and resetSelectItem forgets
 * them. The layout helper given to the constructor is returned as is.
 */
package com.huawei.reader.content.ui.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.CategoryFilterItemView;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SearchFilterItem;
import com.huawei.reader.http.bean.SelectedFilterDimension;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.e1;

public class SubCategoryFilterAdapter extends DelegateAdapter.Adapter<SubCategoryFilterAdapter.FilterViewHolder>
        implements CategoryFilterItemView.ItemClickCallback {

    /**
     * The row index of each dimension here is its key in selectedPositions.
     */
    public List<FilterDimension> dimensions = new ArrayList<>();

    /**
     * Maps a row index to the selected item index within that dimension. A row with no entry has
     * no selection.
     */
    public SparseIntArray selectedPositions = new SparseIntArray();

    public ItemClickListener<FilterItem> filterCallback;

    public e1 layoutHelper;

    public SubCategoryFilterAdapter(ItemClickListener<FilterItem> itemClicker, e1 filterLayoutHelper) {
        filterCallback = itemClicker;
        layoutHelper = filterLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(dimensions);
    }

    // 获取筛选的维度、选中的条目
    public List<SelectedFilterDimension> getSelectItemList() {
        List<SelectedFilterDimension> result = new ArrayList<>();
        // Null or empty dimensions yield an empty, non-null list.
        if (ListUtils.isEmpty(dimensions)) {
            Logger.w("Content_SubCategoryFilterAdapter", "filterItemList is empty");
            return result;
        }

        for (int i = 0; i < dimensions.size(); i++) {
            // The -1 default marks rows without a selection, and those rows are skipped. For
            // example, {0→2} over three dimensions gives one entry: dimension 0's type with the
            // value of its third item.
            int selectPos = selectedPositions.get(i, -1);
            if (selectPos >= 0) {
                SelectedFilterDimension selectedFilterDimension = new SelectedFilterDimension();
                FilterDimension filterDimension = dimensions.get(i);
                selectedFilterDimension.setDimensionType(filterDimension.getDimensionType());
                FilterItem filterItem = filterDimension.getFilterItems().get(selectPos);
                // Each selected dimension carries exactly one value.
                List<String> strings = new ArrayList<>(1);
                strings.add(filterItem.getItemValue());
                selectedFilterDimension.setItemValues(strings);
                result.add(selectedFilterDimension);
            }
        }
        return result;
    }

    // 重置选中下标数组
    public void resetSelectItem() {
        // Only the recorded selections are cleared. No notify is issued, so views are not redrawn
        // here.
        selectedPositions.clear();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setFilterItemList(@NonNull List<FilterDimension> list) {
        // The list is kept by reference. Recorded selections stay keyed by row index across the
        // swap.
        dimensions = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.bindDimension(dimensions.get(position).getDimensionName(), dimensions.get(position), position);
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.content_subcategory_filter, parent, false);


        // The adapter itself is passed in so every row's view reports clicks back here.
        return new FilterViewHolder(view, this);
    }

    @Override
    public void onClickCallCallback(int currentPosition, int position) {
        // put overwrites any earlier choice for the row, so each dimension keeps at most one
        // selection.
        selectedPositions.put(currentPosition, position);
        // The listener gets a null item and the item index within the row, not the row index.
        filterCallback.onItemClick(null, position);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public SubCategoryFilterAdapter parentAdapter;

        public CategoryFilterItemView filterItemView;

        public FilterViewHolder(@NonNull View itemView, SubCategoryFilterAdapter adapter) {
            super(itemView);
            parentAdapter = adapter;

            filterItemView = ViewUtils.findViewById(itemView, R.id.sub_category_filter_item);
            // Registered once per holder. Clicks from any bound dimension go to the same adapter.
            filterItemView.setItemClickCallback(parentAdapter);
        }

        public void bindDimension(String dimensionName, FilterDimension filterDimension, int currentPosition) {
            List<FilterItem> filterItems = filterDimension.getFilterItems();
            // The row index goes to the view along with the items and the dimension type mapped by
            // SearchFilterItem.DimensionType.getColumn.
            filterItemView.addItems(dimensionName, filterItems, currentPosition, SearchFilterItem.DimensionType.getColumn(filterDimension.getDimensionType()));
        }
    }
}
