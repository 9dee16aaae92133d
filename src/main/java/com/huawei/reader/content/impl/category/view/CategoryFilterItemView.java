/*
 * Renders one filter dimension as a title bar above an expandable grid of choice labels. addItems
 * stores the dimension that tap handling later reads, fills the grid with item names in list
 * order, and highlights the item whose flag is 1. A grid tap writes the new choice into the items'
 * flags and then passes the dimension and item to the listener set through setItemOnClickListener.
 * The arrow in the title bar toggles the grid between its collapsed and expanded states.
 */
package com.huawei.reader.content.impl.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.Function3;
import unnamed.ListUtils2;
import unnamed.OnItemClickListener2;

/**
 * 类目筛选itemView
 */
public class CategoryFilterItemView extends LinearLayout implements ExpandGridView.OnItemClickListener {
    private ExpandGridView gridView;

    private TextView titleView;

    private ImageView expandButton;

    /**
     * Dimension from the last non-empty addItems call; its items' flags hold the current
     * selection.
     */
    private FilterDimension filterDimension;

    private OnItemClickListener2<FilterDimension, FilterItem> itemClickListener;

    public CategoryFilterItemView(Context context) {
        this(context, null);
    }

    public CategoryFilterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation stacks the inflated title bar above the grid added below it.
        setOrientation(LinearLayout.VERTICAL);
        //设置标题项
        View titleLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.content_subcategory_filter_title, this, true);
        titleView = titleLayout.findViewById(R.id.tv_filter_title);
        expandButton = titleLayout.findViewById(R.id.iv_filter_button);
        titleLayout.findViewById(R.id.ll_filter_button).setOnClickListener(new ExpandClickListener());
        //设置折叠布局
        gridView = new ExpandGridView(getContext());
        addView(gridView);
    }


    /**
     * 添加点击项
     *
     * @param title 标题
     * @param filterDimension 筛选维度
     * @param columnCount 列表展示的列数
     */
    public void addItems(String title, @NonNull FilterDimension filterDimension, int columnCount) {
        // An empty dimension leaves the view showing whatever was bound before.
        if (CollectionUtils.isEmpty(filterDimension.getFilterItems())) {
            AppLog2.e("Content_CategoryFilterItemView", "items is empty!");
            return;
        }
        this.filterDimension = filterDimension;
        titleView.setText(title);
        // Names keep list order, so a grid position is also an index into the filter items.
        List<String> itemNameList = ListUtils2.transform(filterDimension.getFilterItems(), new ItemNameMapper());
        gridView.setColumnCount(columnCount);
        gridView.addTextItems(itemNameList);
        gridView.setOnItemClickListener(this);
        // 设置默认选中筛选值
        gridView.retSetSelected(getSelectedPosition());
        //设置折叠按钮
        expandButton.setVisibility(gridView.getRowTotal() > gridView.getRowCount() ? VISIBLE : GONE);
    }

    @Override
    public void onItemClick(View view, ViewGroup parent, int position) {
        FilterItem item = CollectionUtils.getListElement(filterDimension.getFilterItems(), position);
        if (item == null) {
            AppLog2.e("Content_CategoryFilterItemView", "filterItem is null");
            return;
        }
        // Flags are updated before the listener runs, so a listener that reads the selections sees
        // the new choice.
        setSelected(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(filterDimension, item);
        }
    }

    private void setSelected(int position) {
        if (filterDimension == null || CollectionUtils.isEmpty(filterDimension.getFilterItems())) {
            AppLog2.e("Content_CategoryFilterItemView", "mFilterDimension is null or filterItems "
                + " is empty when setSelected");
            return;
        }
        // Marks exactly one item: tapping position 2 of four items leaves flags [0, 0, 1, 0].
        for (int i = 0; i < filterDimension.getFilterItems().size(); i++) {
            filterDimension.getFilterItems().get(i).setDefaultSelected((position == i) ? 1 : 0);
        }
    }

    private int getSelectedPosition() {
        if (filterDimension == null || CollectionUtils.isEmpty(filterDimension.getFilterItems())) {
            AppLog2.e("Content_CategoryFilterItemView", "mFilterDimension is null or filterItems "
                + " is empty when getSelectedPosition");
            return 0;
        }
        // Returns the first flagged index, so flags [0, 1, 1] give 1. With no flag set, or no
        // data, the first item is chosen.
        for (int i = 0; i < filterDimension.getFilterItems().size(); i++) {
            if (filterDimension.getFilterItems().get(i).getDefaultSelected() == 1) {
                return i;
            }
        }
        return 0;
    }

    private final class ExpandClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (gridView != null) {
                gridView.expandOrPackUp();
            }
        }
    }

    public void setItemOnClickListener(OnItemClickListener2<FilterDimension, FilterItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Maps each item to the label shown in the grid.
     */
    private static class ItemNameMapper implements Function3<FilterItem, String> {
        @Override
        public String apply(@NonNull FilterItem filterItem) {
            return filterItem.getItemName();
        }
    }
}
