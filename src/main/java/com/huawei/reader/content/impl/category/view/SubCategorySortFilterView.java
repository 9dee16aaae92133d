/*
 * Shows the options of one filter dimension as a row of sub-tabs and reports which option is
 * chosen. setFilterItemList stores the dimension, rebuilds one tab per non-null item and selects
 * the first tab. A later tab selection updates selectedIndex, and when the index differs from the
 * previous one, the dimension and the matching item go to the registered callback.
 * getSelectItemList turns the current index back into a single SelectedFilterDimension. Tab
 * positions count only non-null items, so getTabItem skips nulls the same way the tab builder
 * does.
 */
package com.huawei.reader.content.impl.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SelectedFilterDimension;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.OnItemClickListener2;
import unnamed.ResUtils;
import unnamed.SubTab;

/**
 * [功能描述] 书城二级分类筛选页，筛选条view
 */
public class SubCategorySortFilterView extends HwSubTabWidget {
    /**
     * Fixed pixel height given to the tab container, read once from the dimension resource when
     * the class loads.
     */
    public static final int topFilterHeight =
            ResUtils.getDimensionPixelSize(R.dimen.content_subcategory_topFilter_height);

    /**
     * Receives the dimension and the newly chosen item; while it is null, tab selections change
     * nothing here, not even selectedIndex.
     */
    public OnItemClickListener2<FilterDimension, FilterItem> itemClickCallback;

    /**
     * Position of the chosen tab among non-null items; reset to 0 by each setFilterItemList and
     * compared with the widget's position to detect a real change.
     */
    public int selectedIndex = 0;

    /**
     * Dimension whose items are on screen; stays null until setFilterItemList gets one with items,
     * and a rejected later call keeps the previous one.
     */
    public FilterDimension filterDimension;

    public SubCategorySortFilterView(Context context) {
        this(context, null);
    }

    public SubCategorySortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCategorySortFilterView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContainer();
    }

    /**
     * Replaces the container's layout params so the tab strip spans the full width at
     * topFilterHeight; expects the widget's layout to hold the hwsubtab_view_container view.
     */
    private void initContainer() {
        HwSubTabViewContainer container = (HwSubTabViewContainer) findViewById(R.id.hwsubtab_view_container);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, topFilterHeight));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // On down and move the parent is told not to intercept, so an enclosing scrolling
        // container does not take over the gesture while the user drags across the tabs.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public int getItemCount() {
        if (filterDimension == null) {
            return 0;
        }
        // Size of the raw item list, which can include null entries that got no tab.
        return CollectionUtils.getListSize(filterDimension.getFilterItems());
    }

    /**
     * Builds the request form of the current choice. The result is an empty list when there is no
     * dimension, no items, or no item at selectedIndex. Otherwise it holds exactly one entry with
     * the dimension type and a one-value list of the chosen item's value. Example: with items [A,
     * null, B] and selectedIndex 1, the result carries B's value.
     */
    public List<SelectedFilterDimension> getSelectItemList() {
        List<SelectedFilterDimension> selectedFilterDimensionList = new ArrayList<>();
        if (filterDimension == null) {
            AppLog2.e("Content_SubCategorySortFilterView", "filterDimension is null");
            return selectedFilterDimensionList;
        }

        List<FilterItem> filterItemList = filterDimension.getFilterItems();
        if (CollectionUtils.isEmpty(filterItemList)) {
            AppLog2.e("Content_SubCategorySortFilterView", "filterItemList is empty");
            return selectedFilterDimensionList;
        }

        SelectedFilterDimension selectedFilterDimension = new SelectedFilterDimension();
        selectedFilterDimension.setDimensionType(filterDimension.getDimensionType());

        FilterItem filterItem = getTabItem(selectedIndex);
        if (filterItem == null) {
            AppLog2.e("Content_SubCategorySortFilterView", "filterItem is null");
            return selectedFilterDimensionList;
        }
        // Capacity 1, since this bar holds a single choice.
        List<String> valueList = new ArrayList<>(1);
        valueList.add(filterItem.getItemValue());
        selectedFilterDimension.setItemValues(valueList);

        selectedFilterDimensionList.add(selectedFilterDimension);
        return selectedFilterDimensionList;
    }

    public void setFilterItemList(FilterDimension filterDimension) {
        // A null dimension or one without items is ignored, leaving the old tabs and state in
        // place.
        if (filterDimension == null || CollectionUtils.isEmpty(filterDimension.getFilterItems())) {
            AppLog2.e("Content_SubCategorySortFilterView", "FilterDimension is null");
            return;
        }

        this.filterDimension = filterDimension;
        // Old tabs are removed first, so repeated calls replace the row rather than append to it.
        removeAllSubTabs();
        for (FilterItem item : filterDimension.getFilterItems()) {
            if (item == null) {
                continue;
            }
            // Each tab gets its own listener, but the listener reads only the outer view's state,
            // not the tab passed to it.
            SubTab subTab = newSubTab(item.getItemName(), new SubTabListener(), null);
            addSubTab(subTab, false);
        }
        // The index is reset before tab 0 is selected; if that selection fires onSubTabSelected,
        // the index is unchanged and no callback runs.
        selectedIndex = 0;
        setSubTabSelected(0);
    }

    public void setOnItemClickCallback(OnItemClickListener2<FilterDimension, FilterItem> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * Maps a tab position to its item by counting only non-null items, mirroring
     * setFilterItemList, and returns null for a position past the end. Example: with items [A,
     * null, B], position 1 returns B. filterDimension must already be set when this is called.
     */
    private FilterItem getTabItem(int position) {
        List<FilterItem> items = filterDimension.getFilterItems();
        if (items == null) {
            return null;
        }
        int tabPosition = 0;
        for (FilterItem item : items) {
            if (item == null) {
                continue;
            }
            if (tabPosition == position) {
                return item;
            }
            tabPosition++;
        }
        return null;
    }

    /**
     * Reports only selections; unselect and reselect just log, so tapping the current tab again
     * sends nothing.
     */
    public class SubTabListener implements unnamed.SubTabListener {
        @Override
        public void onSubTabSelected(SubTab subTab, FragmentTransaction fragmentTransaction) {
            AppLog2.i("Content_SubCategorySortFilterView", "onSubTabSelected");

            if (itemClickCallback == null || filterDimension == null) {
                return;
            }

            // Keeps the old index so that a selection landing on the same position, such as the
            // initial select of tab 0, does not call back.
            int currentIndex = selectedIndex;
            selectedIndex = getSelectedSubTabPostion();
            if (currentIndex != selectedIndex) {
                itemClickCallback.onItemClick(filterDimension,
                        getTabItem(selectedIndex));
            }
        }

        @Override
        public void onSubTabUnselected(SubTab subTab, FragmentTransaction fragmentTransaction) {
            AppLog2.i("Content_SubCategorySortFilterView", "onSubTabUnselected");
        }

        @Override
        public void onSubTabReselected(SubTab subTab, FragmentTransaction fragmentTransaction) {
            AppLog2.i("Content_SubCategorySortFilterView", "onSubTabReselected");
        }
    }
}
