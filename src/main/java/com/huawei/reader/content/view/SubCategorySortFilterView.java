/*
 * Shows one filter dimension's items as a horizontal strip of sub-tabs, tracks which item is
 * picked, and reports changes to a callback. setFilterItemList stores the dimension, rebuilds the
 * tabs while skipping null items, and selects the first tab. Each tab's SubTabSelectListener maps
 * the selected tab position back to an item index through toItemIndex, and it notifies
 * itemClickCallback only when that index changes. getSelectItemList packs the picked item's value
 * with the dimension type for a request. The constructor sizes the tab container to
 * TOP_FILTER_HEIGHT, and touch dispatch keeps the parent from stealing down and move events.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SelectedFilterDimension;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.SubTab;
import unnamed.SubTabListener;

/**
 * 排序筛选器
 *
 */
public class SubCategorySortFilterView extends HwSubTabWidget {

    /**
     * Resolved once when the class loads and used as the fixed height of the tab container.
     */
    public static final int TOP_FILTER_HEIGHT = ResourceUtils.getDimensionPixelSize(
        R.dimen.content_subcategory_topFilter_height);

    /**
     * Index into the dimension's full item list, null entries included, not a tab position; the
     * two differ whenever a null item was skipped.
     */
    public int selectedIndex = 0;

    /**
     * When this is null the select listener returns early, so selectedIndex is not updated and
     * nothing is reported.
     */
    public ItemClickListener<FilterItem> itemClickCallback;

    /**
     * Assigned only by setFilterItemList, and only with a dimension whose item list is non-empty.
     */
    public FilterDimension filterDimension;

    public SubCategorySortFilterView(Context context) {
        this(context, null);
    }

    public SubCategorySortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCategorySortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that the widget's own layout, which holds the tab container, already
        // exists.
        initContainerLayout();
    }

    private void initContainerLayout() {
        HwSubTabViewContainer container = findViewById(R.id.hwsubtab_view_container);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TOP_FILTER_HEIGHT);
        container.setLayoutParams(params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // ViewGroup clears this request at the start of each new gesture, so it is asked
                // again on down and on every move; this keeps a scrolling parent from taking over
                // while the tabs are dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public int getItemCount() {
        // Counts every item including null ones, so it can be larger than the number of tabs; 0
        // when no dimension is set.
        return (filterDimension == null ? 0 : ListUtils.getListSize(filterDimension.getFilterItems()));
    }

    /**
     * Returns at most one entry, because only one item of this dimension can be picked; the list
     * is empty when there is no dimension or it has no items.
     */
    public List<SelectedFilterDimension> getSelectItemList() {
        List<SelectedFilterDimension> selectedFilterDimensionList = new ArrayList<>();
        if (filterDimension == null) {
            Logger.e("Content_SubCategorySortFilterView", "filterDimension is null");
            return selectedFilterDimensionList;
        }
        List<FilterItem> filterItemList = filterDimension.getFilterItems();
        if (ListUtils.isEmpty(filterItemList)) {
            Logger.e("Content_SubCategorySortFilterView", "filterItemList is empty");
            return selectedFilterDimensionList;
        }

        SelectedFilterDimension selectedFilterDimension = new SelectedFilterDimension();
        selectedFilterDimension.setDimensionType(filterDimension.getDimensionType());
        // Looked up by item index, not tab position, so null items do not shift the result.
        FilterItem selectedItem = ListUtils.getListElement(filterItemList, selectedIndex);
        // Sized for one value, matching the single selection this view keeps.
        List<String> itemValueList = new ArrayList<String>(1);
        itemValueList.add(selectedItem.getItemValue());
        selectedFilterDimension.setItemValues(itemValueList);
        selectedFilterDimensionList.add(selectedFilterDimension);
        return selectedFilterDimensionList;
    }

    public void setFilterItemList(FilterDimension filterDimension1) {
        // Null or empty input is ignored, so the previous dimension and its tabs stay in place.
        if (filterDimension1 == null || ListUtils.isEmpty(filterDimension1.getFilterItems())) {
            Logger.e("Content_SubCategorySortFilterView", "filterDimension is null");
            return;
        }

        filterDimension = filterDimension1;
        // Old tabs are removed first so repeated calls replace the strip instead of appending to
        // it.
        removeAllSubTabs();

        for (FilterItem filterItem : filterDimension1.getFilterItems()) {
            if (filterItem == null) {
                // Null items get no tab, which is why toItemIndex is needed to translate tab
                // positions back.
                continue;
            }

            // Each tab gets its own listener, but all of them read and write the outer view's
            // shared selectedIndex.
            addSubTab(newSubTab(filterItem.getItemName(), new SubTabSelectListener(), null), false);
        }

        // selectedIndex is set to tab 0's item before selecting tab 0. If the selection fires the
        // listener, the old and new index are then equal, so no item click is reported for this
        // default selection.
        selectedIndex = toItemIndex(0);
        setSubTabSelected(0);
    }

    /**
     * Counts non-null items until the count reaches tabPosition and returns that item's list
     * index. Example: items [A, null, B] and tab 1 give i=0 (tab 0), skip i=1, then i=2 (tab 1),
     * so it returns 2. When no item matches, such as a position of -1 or one past the end,
     * tabPosition itself is returned. filterDimension must be non-null.
     */
    private int toItemIndex(int tabPosition) {
        List<FilterItem> items = filterDimension.getFilterItems();
        int tab = -1;
        for (int i = 0; i < ListUtils.getListSize(items); i++) {
            // Short-circuit evaluation means the tab counter advances only for non-null items.
            if (items.get(i) != null && ++tab == tabPosition) {
                return i;
            }
        }
        return tabPosition;
    }

    public void setOnItemClickCallback(ItemClickListener<FilterItem> listener) {
        this.itemClickCallback = listener;
    }

    /**
     * Inner class, so every instance shares the view's selectedIndex, filterDimension and
     * callback.
     */
    public class SubTabSelectListener implements SubTabListener {
        @Override
        public void onSubTabSelected(SubTab subTab, FragmentTransaction transaction) {
            Logger.i("Content_SubCategorySortFilterView", "onSubTabSelected");
            // Returns before selectedIndex is updated, so choices made while no callback is set
            // are not remembered.
            if (itemClickCallback == null || filterDimension == null) {
                return;
            }

            int oldIndex = selectedIndex;
            // Keep the old value so a repeated selection of the same item can be told apart from a
            // change.
            selectedIndex = toItemIndex(getSelectedSubTabPostion());
            // Equal indexes, as after the default selection in setFilterItemList, produce no
            // callback.
            if (oldIndex != selectedIndex) {
                itemClickCallback.onItemClick(ListUtils.getListElement(filterDimension.getFilterItems(), selectedIndex),
                    selectedIndex);
            }
        }

        @Override
        public void onSubTabUnselected(SubTab subTab, FragmentTransaction transaction) {
            // Only logs; deselection needs no state change because selection handles the update.
            Logger.i("Content_SubCategorySortFilterView", "onSubTabUnselected");
        }

        @Override
        public void onSubTabReselected(SubTab subTab, FragmentTransaction transaction) {
            // Only logs, so tapping the already selected tab reports nothing.
            Logger.i("Content_SubCategorySortFilterView", "onSubTabReselected");
        }

    }

}
