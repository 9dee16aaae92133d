/*
 * Builds a vertical filter panel from a list of FilterDimension objects: one horizontally
 * scrolling tab row per dimension, with any sort dimension moved to the front, the first two rows
 * shown beside icons and the rest hidden behind an expand arrow. Tab taps come back through
 * callback, which records the choice in selectedItems, a list holding one placeholder FilterItem
 * per dimension, by index. refreshTopItems turns the named placeholders into removable chips in
 * topLayout, ordered by the typeCounter stamp taken when each was chosen; tapping a chip's close
 * icon clears that dimension's selection. fillData must run before selections or getSelectedFilter
 * mean anything.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.view.ScrollTabLayout;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppLog2;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FilterDimensionType;
import unnamed.Function3;
import unnamed.FontUtils;
import unnamed.NonNullPair;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import unnamed.StringUtils4;
import unnamed.SubCategoryUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Base sub-category filter goby view.
 *
 */
public class CommonFilterView extends LinearLayout implements View.OnClickListener, ResultCallback11 {

    public static final int smallMargin = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_s);

    public static final int largeMargin = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l);

    /**
     * Increasing stamp written into an item's type each time a non-default item is chosen; chips
     * sort by it, so earlier picks appear first. resetSelectPostion sets it back to 0.
     */
    public int typeCounter = 0;

    /**
     * The tab layouts.
     */
    public List<MyScrollTabLayout> tabLayouts = new ArrayList<>();

    public List<ScrollTabLayout.GenericAdapter<FilterItem>> adapters = new ArrayList<>();

    /**
     * One placeholder per dimension, at the same index as in dimensions, adapters and tabLayouts;
     * an empty name means that dimension shows no chip.
     */
    public List<FilterItem> selectedItems = new ArrayList<>();

    /**
     * The chips currently shown, rebuilt by refreshTopItems from the named placeholders.
     */
    public List<FilterItem> visibleItems = new ArrayList<>();

    /**
     * Reused by getSelectedFilter: each call clears and refills this same list, so a caller
     * holding an earlier result sees it change.
     */
    public List<NonNullPair<FilterDimension, FilterItem>> selectedFilters = new ArrayList<>();

    /**
     * Chip strip returned by getTopLayout for the caller to place; it is shown and hidden together
     * with topTabLayout.
     */
    public TopPieceScrollTabLayout topLayout;

    /**
     * Chip adapter; taps on a chip's close icon go to onTopItemClicked.
     */
    public TopPieceScrollTabLayout.TopPieceAdapter topAdapter = new TopPieceScrollTabLayout.TopPieceAdapter(new ItemNameMapper(), this::onTopItemClicked);

    public List<FilterDimension> dimensions;

    /**
     * Created lazily by getTopLayout and added as this view's first child.
     */
    public ScrollTabLayout topTabLayout;

    public ImageView bottomButton;

    /**
     * True while the rows from index 2 on are visible; flipped only by clicks on bottomButton.
     */
    public boolean expanded;

    /**
     * Receives this view's height after a layout change, and 0 when the view is set to GONE.
     */
    public ResultCallback12<Integer> layoutCallback;

    /**
     * Set to true by fillData, even for an empty dimension list.
     */
    public boolean hasFilter;

    /**
     * Instantiates a new sub-category common filter goby view.
     *
     * @param context the context
     */
    public CommonFilterView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new sub-category common filter goby view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CommonFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResUtils.getColor(R.color.content_sub_category_top_filter_bg));
        topLayout = new TopPieceScrollTabLayout(getContext());
    }

    /**
     * Moves every SORT dimension to the front and keeps the others in order. Because each sort
     * dimension is inserted at index 0, several of them end up reversed: [A, S1, B, S2] becomes
     * [S2, S1, A, B].
     */
    private List<FilterDimension> sortFirst(@NonNull List<FilterDimension> dim) {
        List<FilterDimension> res = new ArrayList<>();
        for (FilterDimension dimension : dim) {
            if (StringUtils4.isEqual(dimension.getDimensionType(), FilterDimensionType.SORT.getValue())) {
                res.add(0, dimension);
                continue;
            }
            res.add(dimension);
        }
        return res;
    }

    /**
     * Sorts ascending by type; Collections.sort is stable, so items with equal types keep their
     * order.
     */
    private void sortByType(@NonNull List<FilterItem> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o1.getType() > o2.getType()) {
                return 1;
            } else if( o1.getType() == o2.getType()) {
                return 0;
            } else {
                return -1;
            }

        });
    }

    /**
     * Returns the index of the first item with defaultSelected == 1, or 0 when none has it or the
     * list is empty.
     */
    private int findDefaultPosition(List<FilterItem> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDefaultSelected() == 1) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Selects, in tab row idx, the position returned by SubCategoryUtils.setLocalLanguage and
     * mirrors it into that row's chip placeholder. Returns true only when the selection moved to a
     * non-default item. Moving to the default item clears the chip and returns false, and an
     * unchanged position returns false without refreshing.
     */
    private boolean applyItemSelection(int idx, FilterDimension dim) {
        int pos = SubCategoryUtils.setLocalLanguage(dim.getFilterItems());
        // Bails out when the dimension has no items, no adapter exists at idx, or pos is past the
        // end of the item list.
        if (!CollectionUtils.isNotEmpty(dim.getFilterItems()) || adapters.size() <= idx || dim.getFilterItems().size() <= pos) {
            return false;
        }

        int last = adapters.get(idx).getSelectPos();
        adapters.get(idx).setSelectedPosition(pos);
        if (last != pos) {
            FilterItem localItem = dim.getFilterItems().get(pos);
            if (localItem.getDefaultSelected() != 1) {
                // A fresh type stamp makes this chip sort after every earlier pick.
                localItem.setType(typeCounter++);
                selectedItems.get(idx).setItemName(localItem.getItemName());
                selectedItems.get(idx).setType(localItem.getType());
                refreshTopItems();
                return true;
            } else {
                selectedItems.get(idx).setItemName("");
                refreshTopItems();
            }
        }
        return false;
    }

    /**
     * Handles a tab tap forwarded through callback. It matches by itemValue across all dimensions,
     * so every dimension containing that value is updated. A default item clears that dimension's
     * chip; any other item gets a new type stamp and becomes the chip. Example: with typeCounter
     * at 3, choosing a non-default item stamps it 3, copies its name and type 3 into the
     * placeholder, and leaves typeCounter at 4.
     */
    private void onFilterChosen(FilterItem item) {
        if (item == null) {
            AppLog2.w("Content_CommonFilterView", "callback filterItem is null");
            return;
        }
        // Shown up front; refreshTopItems below hides the strip again if no chip remains.
        setTopLayoutVisibility(true);
        if (CollectionUtils.isNotEmpty(dimensions)) {
            for (int i = 0; i < dimensions.size(); i++) {
                FilterDimension dimension = dimensions.get(i);
                for (int j = 0; j < dimension.getFilterItems().size(); j++) {
                    FilterItem jItem = dimension.getFilterItems().get(j);
                    if (StringUtils4.isEqual(jItem.getItemValue(),item.getItemValue())) {
                        if (jItem.getDefaultSelected() == 1) {
                            selectedItems.get(i).setItemName("");
                        } else {
                            jItem.setType(typeCounter++);
                            selectedItems.get(i).setItemName(item.getItemName());
                            selectedItems.get(i).setType(jItem.getType());
                        }
                    }
                }
            }
        }
        refreshTopItems();
    }

    /**
     * Clears the selection in each dimension holding an item whose type and name equal the chip's.
     * That tab row is reset and redrawn, then the chips are rebuilt.
     */
    private void onTopItemRemoved(FilterItem item) {
        if (item == null) {
            AppLog2.w("Content_CommonFilterView", "callback top filterItem is null");
            return;
        }

        if (CollectionUtils.isNotEmpty(dimensions)) {
            for (int i = 0; i < dimensions.size(); i++) {
                FilterDimension dimension = dimensions.get(i);
                for (int j = 0; j < dimension.getFilterItems().size(); j++) {
                    FilterItem jItem = dimension.getFilterItems().get(j);
                    if (jItem.getType() == item.getType() && StringUtils4.isEqual(jItem.getItemName(),item.getItemName())) {
                        selectedItems.get(i).setItemName("");
                        adapters.get(i).resetSelectedPosition();
                        adapters.get(i).callDataChanged();
                    }
                }
            }
        }

        refreshTopItems();
    }

    private void onTopItemClicked(FilterItem item) {
        onTopItemRemoved(item);
    }

    /**
     * Rebuilds the chips from placeholders with non-empty names, sorted by pick order. Example:
     * dimension 1 picked with stamp 0, then dimension 0 with stamp 1, gives chips [dimension 1,
     * dimension 0]. The strip is hidden when no chip is left.
     */
    private void refreshTopItems() {
        visibleItems.clear();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (StringUtils4.isNotEmpty(selectedItems.get(i).getItemName())) {
                visibleItems.add(selectedItems.get(i));
            }
        }
        sortByType(visibleItems);
        // TopPieceAdapter.setData copies the list into its own items list and redraws.
        topAdapter.setData(visibleItems);
        setTopLayoutVisibility(CollectionUtils.isNotEmpty(visibleItems));
    }

    public static int getLargeMargin() {
        return largeMargin;
    }

    public static int getSmallMargin() {
        return smallMargin;
    }

    private void setTopLayoutVisibility(boolean visible) {
        ViewUtils.setVisibility(topLayout, visible);
        ViewUtils.setVisibility(topTabLayout, visible);
    }

    /**
     * Entry point for tab rows: fillData registers this view as each tab adapter's callback
     * through setCallback.
     */
    @Override
    public void callback(Object item) {
        onFilterChosen(CastUtils.cast(item, FilterItem.class));
    }

    /**
     * Set data.
     *
     * @param dim    the dim
     * @param callback the callback
     */
    public void fillData(@NonNull List<FilterDimension> dim, @NonNull ResultCallback11<FilterItem> callback) {
        // Rebuilds the whole panel from dim. All per-dimension lists and child views are cleared,
        // then each dimension gets a placeholder, an adapter and a tab row at the same index. The
        // given callback is passed to every tab adapter, and this view is also set as each
        // adapter's callback.
        dimensions = sortFirst(dim);
        adapters.clear();
        tabLayouts.clear();
        selectedItems.clear();
        removeAllViews();
        // removeAllViews dropped the top strip, so it is put back as the first child when
        // getTopLayout has already created it.
        if (null != topTabLayout) {
            addView(topTabLayout);
        }
        hasFilter = true;

        ItemNameMapper itemNameMapper = new ItemNameMapper();
        for (int i = 0; i < dimensions.size(); i++) {
            FilterDimension dimension = dimensions.get(i);

            FilterItem filterItem = new FilterItem();
            selectedItems.add(filterItem);

            MyScrollTabLayout.TabLabelAdapter adapter = new MyScrollTabLayout.TabLabelAdapter(itemNameMapper, callback);
            adapter.setData(dimension.getFilterItems());
            adapter.setCallback(this);

            // The adapter starts on the first default-flagged item, or on item 0.
            int defaultPosition = findDefaultPosition(dimension.getFilterItems());
            adapter.setDefaultPosition(defaultPosition);

            MyScrollTabLayout tabLayout = new MyScrollTabLayout(getContext(),dimension);
            tabLayout.setTabAdapter(adapter);

            adapters.add(adapter);

            // Only the first two rows start visible; the rest wait for the expand arrow.
            if (i >= 2) {
                tabLayout.setVisibility(GONE);
            }

            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.dp2Px(32f));
            ImageView image = new ImageView(getContext());
            // Rows 0 and 1 are an icon and the tab row side by side. Row 0 gets the sort icon and
            // row 1 the screening icon, whatever the dimension type, and row 1 gets a small top
            // margin.
            if (i <= 1) {
                // 添加上部的排序、筛选图标ImageView
                Drawable drawable = ResUtils.getDrawable(getContext(), i == 0 ? R.drawable.content_ic_sort : R.drawable.content_ic_screening);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMarginStart(getLargeMargin());
                layoutParams.setMarginEnd(getLargeMargin() / 2);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                image.setLayoutParams(layoutParams);
                image.setImageDrawable(drawable);
                image.setAlpha(0.6f);

                rowLayout.addView(image);
                rowLayout.addView(tabLayout, ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.dp2Px(32f));
                if (i == 1) {
                    params.topMargin = getSmallMargin();
                }
                addView(rowLayout, params);
            } else {
                // Later rows have no icon, so their start margin adds the icon rows' start and end
                // margins to a small icon size, indenting them past the icon column.
                params.setMarginStart(getLargeMargin() + ResUtils.getDimensionPixelSize(R.dimen.hrwidget_ic_small_lock_size) + getLargeMargin() / 2);
                addView(tabLayout, params);
            }
            tabLayouts.add(tabLayout);
        }
        // The arrow is added only when some rows are hidden, that is when there are more than two
        // dimensions.
        if (dimensions.size() > 2) {
            // 底部箭头
            bottomButton = new ImageView(getContext());
            bottomButton.setId(R.id.content_common_filter_view_bottom_btn_id);
            bottomButton.setImageResource(R.drawable.content_ic_arrow_down);
            bottomButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            bottomButton.setOnClickListener(this);

            int h = ResUtils.getDimensionPixelSize(getContext(),R.dimen.view_top_main_image_height);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = getSmallMargin();
            layoutParams.bottomMargin = getSmallMargin();
            addView(bottomButton, layoutParams);
        }
    }

    /**
     * get filter result
     *
     * @return result
     */
    @NonNull
    public List<NonNullPair<FilterDimension, FilterItem>> getSelectedFilter() {
        // Pairs each tab row's dimension with its selected item, in row order.
        selectedFilters.clear();
        for (MyScrollTabLayout tabLayout : tabLayouts) {
            selectedFilters.add(new NonNullPair<>(MyScrollTabLayout.getDimension(tabLayout), tabLayout.getSelectedItem()));
        }
        return selectedFilters;
    }

    /**
     * Gets top layout.
     *
     * @return the top layout
     */
    public View getTopLayout() {
        // Built on the first call only: the strip goes in as this view's first child, topLayout is
        // bound to the chip adapter, and both start visible only if chips already exist. The view
        // returned is topLayout, not the strip added here.
        if (null == topTabLayout) {
            topTabLayout = new ScrollTabLayout(getContext(), getLargeMargin() / 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.dp2Px(28f));
            params.topMargin = getSmallMargin();
            addView(topTabLayout, 0, params);
            topLayout.setBackgroundColor(ResUtils.getColor(R.color.content_page_foreground));
            topLayout.setAdapter(topAdapter);

            setTopLayoutVisibility(CollectionUtils.isNotEmpty(visibleItems));
        }
        return topLayout;
    }

    /**
     * Whether the view has the filter layout or not.
     *
     * @return true if has filter
     */
    public boolean isHasFilter() {
        return hasFilter;
    }

    /**
     * is all selected
     *
     * @return boolean
     */
    public boolean isSelectAll() {
        // True when no rows exist or every row sits at position 0 or below, including -1; any row
        // past its first item makes it false.
        if (tabLayouts.isEmpty()) {
            return true;
        }

        for (MyScrollTabLayout tabLayout : tabLayouts) {
            if (tabLayout.getSelectPosition() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == bottomButton) {
            expanded = !expanded;
            // Rows from index 2 on follow the expanded flag, and the arrow icon flips between up
            // and down.
            for (int i = 2; i < tabLayouts.size(); i++) {
                tabLayouts.get(i).setVisibility(expanded ? VISIBLE : GONE);
            }
            bottomButton.setImageResource(expanded ? R.drawable.content_ic_arrow_up : R.drawable.content_ic_arrow_down);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The height, b minus t, is reported only when the bounds changed.
        if (changed && layoutCallback != null) {
            layoutCallback.callback(b - t);
        }
    }

    /**
     * reset select position
     */
    public void resetSelectPostion() {
        // Returns every row to its reset position, clears all chips and restarts the type stamps
        // at 0.
        for (MyScrollTabLayout tabLayout : tabLayouts) {
            tabLayout.resetSelectPosition();
        }
        setTopLayoutVisibility(false);
        for (FilterItem item : selectedItems) {
            item.setItemName("");
        }
        typeCounter = 0;
        visibleItems.clear();
        topAdapter.setData(visibleItems);

        // Collapses the extra rows by replaying the arrow click; expanded only becomes true
        // through that button's click, so the button exists here.
        if (expanded) {
            bottomButton.performClick();
        }

    }

    /**
     * for handle the multi-language 处理过滤筛选的多语言跟随系统
     * 
     * @return true if a non-default language item got selected
     */
    public boolean setLangToLocal() {
        // Only the first LANGUAGE dimension is handled. Its language codes are filled before the
        // local-language position is applied, and the result of applyItemSelection is returned.
        if (CollectionUtils.isNotEmpty(dimensions)) {
            for (int i = 0; i < dimensions.size(); i++) {
                FilterDimension dimension = dimensions.get(i);
                if (StringUtils4.isEqual(dimension.getDimensionType(), FilterDimensionType.LANGUAGE.getValue())) {
                    dimension.fillLangCodes();
                    return applyItemSelection(i, dimension);
                }
            }
        }
        return false;
    }

    /**
     * set layout callback
     * 
     * @param layoutCallback layout callback
     */
    public void setLayoutCallback(ResultCallback12<Integer> layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        // Reports height 0 only on an actual change to GONE, before the new visibility is applied.
        if (visibility == GONE && getVisibility() != visibility && layoutCallback != null) {
            layoutCallback.callback(0);
        }
        super.setVisibility(visibility);
    }

    public static class ItemNameMapper implements Function3<FilterItem, String> {

        /**
         * Apply string.
         *
         * @param input the input
         * @return the string
         */
        @Nullable
        @Override
        public String apply(@Nullable FilterItem input) {
            // Label used for tabs and chips: the item's name, or an empty string for null.
            return input == null ? "" : input.getItemName();
        }
    }

    public static class MyScrollTabLayout extends ScrollTabLayout {
        /**
         * The dimension this row was built for; getSelectedItem reads its item list.
         */
        public FilterDimension dimension;

        public static FilterDimension getDimension(MyScrollTabLayout layout) {
            return layout.dimension;
        }

        public MyScrollTabLayout(Context context,@NonNull FilterDimension dim) {
            super(context, getLargeMargin());
            dimension = dim;
        }

        public void setTabAdapter(@NonNull TabLabelAdapter adapter) {
            super.setAdapter(adapter);
        }

        /**
         * get selected sub category filter dimension item.
         *
         * @return return sub category filter dimension item.
         */
        @NonNull
        public FilterItem getSelectedItem() {
            // -1 means nothing is selected and maps to the first item, so the dimension needs at
            // least one item.
            int pos = getSelectPosition();
            if (pos == -1) {
                pos = 0;
            }
            return dimension.getFilterItems().get(pos);
        }

        public static class TabLabelAdapter extends GenericAdapter<FilterItem> {
            /**
             * Copy of the data passed to setData, used to bind labels by position.
             */
            public List<FilterItem> items = new ArrayList<>();

            public TabLabelAdapter(@NonNull Function3<FilterItem, String> labelConverter,
                    @NonNull ResultCallback11<FilterItem> callback) {
                super(labelConverter, callback);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView textView = CastUtils.cast(holder.itemView, TextView.class);
                if (textView == null) {
                    return;
                }
                textView.setTag(position);
                textView.setText(items.get(position) == null ? "" : items.get(position).getItemName());
                // The selected position is drawn in the highlight colour with the medium font; the
                // others use the primary colour and the default font.
                if (position == getSelectPos()) {
                    textView.setTextColor(ResUtils.getColor(textView.getContext(), R.color.content_high_light));
                    FontUtils.setHwChineseMediumFonts(textView);
                } else {
                    textView.setTextColor(ResUtils.getColor(textView.getContext(), R.color.reader_harmony_a2_primary));
                    FontUtils.setDefaultFonts(textView);
                }
                RecyclerView.LayoutParams params = CastUtils.cast(textView.getLayoutParams(), RecyclerView.LayoutParams.class);
                if (params != null) {
                    params.setMarginStart(0);
                }
            }

            @Override
            public void setData(@Nullable List<FilterItem> data) {
                // The base adapter gets the list, and this adapter keeps its own copy; null or
                // empty data leaves the copy empty.
                super.setData(data);
                items.clear();
                if (CollectionUtils.isNotEmpty(data)) {
                    items.addAll(data);
                }
            }
        }
    }
    public static class TopPieceScrollTabLayout extends ScrollTabLayout {

        /**
         * Instantiates a new Scroll tab layout.
         *
         * @param context the context
         */
        public TopPieceScrollTabLayout(Context context) {
            super(context, getLargeMargin() / 2);
        }

        /**
         * Set adapter.
         *
         * @param adapter the adapter
         */
        public void setAdapter(@NonNull TopPieceAdapter adapter) {
            super.setAdapter(adapter);
        }

        public static class TopPieceAdapter extends GenericAdapter<FilterItem> {
            /**
             * Chip list bound by this adapter and counted by getItemCount; replaced only through
             * setData.
             */
            public List<FilterItem> items = new ArrayList<>();

            /**
             * The chip whose close icon was tapped last.
             */
            public FilterItem lastClicked;

            public ResultCallback11<FilterItem> callback;

            public TopPieceAdapter(@NonNull Function3<FilterItem, String> labelConverter,
                    @NonNull ResultCallback11<FilterItem> callback) {
                super(labelConverter, callback);
                this.callback = callback;
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each chip is a horizontal LinearLayout holding the label and then the close
                // icon; onBindViewHolder reads them back as children 0 and 1 in that order.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMarginStart(getLargeMargin());
                params.topMargin = getSmallMargin();
                params.bottomMargin = getSmallMargin();
                TextView textView = new TextView(parent.getContext());
                textView.setId(R.id.content_common_filter_view_label_txt_id);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSize(R.dimen.reader_text_size_b13_body3));


                RecyclerView.LayoutParams textParam = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                int margin = ResUtils.getDimensionPixelSize(R.dimen.content_detail_margin_middle);
                textView.setLayoutParams(textParam);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setMaxLines(1);
                // Labels are one line, cut with an ellipsis at 70% of the display width.
                textView.setMaxWidth((int) (ScreenUtils.getDisplayWidth() * 0.70f));

                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setBackgroundResource(R.drawable.content_top_filter_bg);
                linearLayout.setPadding(margin, 0, 0, 0);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(textView);

                ImageView deleteView = new ImageView(parent.getContext());
                deleteView.setId(R.id.content_common_filter_view_label_close_id);
                deleteView.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.content_ic_close_player_bar));
                int size = ResUtils.getDimensionPixelSize(R.dimen.reader_icon_size_height);
                int pad = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
                RecyclerView.LayoutParams deleteParam = new RecyclerView.LayoutParams(size, size);
                deleteView.setPadding(margin / 2, pad / 2, margin, pad / 2);
                deleteView.setLayoutParams(deleteParam);
                linearLayout.addView(deleteView);

                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setAlpha(1f);
                linearLayout.setLayoutParams(params);
                return new RecyclerView.ViewHolder(linearLayout) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                View itemView = holder.itemView;
                if (!(itemView instanceof LinearLayout)) {
                    return;
                }
                LinearLayout linearLayout =  CastUtils.cast(itemView, LinearLayout.class);
                TextView textView = (TextView) linearLayout.getChildAt(0);
                ImageView deleteView = (ImageView) linearLayout.getChildAt(1);
                if (textView == null || deleteView == null) {
                    return;
                }
                deleteView.setOnClickListener(this);
                RecyclerView.LayoutParams params = CastUtils.cast(linearLayout.getLayoutParams(), RecyclerView.LayoutParams.class);
                if (params != null) {
                    // Only the first chip keeps the large start margin set at creation; later
                    // chips get 0.
                    int margin = position == 0 ? getLargeMargin() : 0;
                    params.setMarginStart(margin);

                }

                // The close icon carries the chip's position so onClick can find the item.
                deleteView.setTag(position);
                textView.setText(items.get(position) == null ? "" : items.get(position).getItemName());
                textView.setTextColor(ResUtils.getColor(R.color.content_text_primary));
                FontUtils.setDefaultFonts(textView);
            }

            @Override
            public void onClick(View v) {
                // -1 is the fallback when the tag gives no position, and then nothing happens;
                // otherwise the chip is passed to the callback.
                int pos = CastUtils.castToInt(v.getTag(), -1);
                if (pos != -1) {
                    lastClicked = items.get(pos);
                    callback.callback(items.get(pos));
                }
            }

            @Override
            public void setData(@Nullable List<FilterItem> data) {
                // Copies the data and redraws; null or empty data clears every chip.
                items.clear();
                if (CollectionUtils.isNotEmpty(data)) {
                    items.addAll(data);
                }
                notifyDataSetChanged();
            }
        }
    }
}
