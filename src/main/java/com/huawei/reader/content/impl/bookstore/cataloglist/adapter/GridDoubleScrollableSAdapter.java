/*
 * Shows a horizontally scrolling strip in which each column stacks two book cells, filled in
 * column pairs: items 2k and 2k+1 form the top and bottom cells of column k. The outer adapter
 * computes the cover maximum heights from the whole item list and creates the inner adapter with
 * the same params. When the inner adapter is attached to its parent, it scans the items to decide,
 * separately for the top and the bottom row, a title mode and whether author and price
 * placeholders are needed. Those per-row results then apply to every cell of that row when columns
 * are bound. A screen resize only recomputes the heights and rebinds.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;

import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.NonNullPair;
import unnamed.PriceUtils;

public class GridDoubleScrollableSAdapter extends ScrollableAdapter {

    /**
     * Passed both to the max-height calculation and, as the view-type flag, to the inner adapter.
     */
    public boolean doubleRow;

    public GridDoubleScrollableSAdapter(@NonNull ContentAdapterParams params, boolean doubleRow) {
        super(params);
        this.doubleRow = doubleRow;
        // Heights are computed after doubleRow is stored, since the calculation reads it.
        refreshMaxHeights();
    }

    private void refreshMaxHeights() {
        // bindItemPair reads index 0 of this list for the top cell and index 1 for the bottom
        // cell.
        getAdapterParams().setMaxHeights(BookCoverUtils.getGridDoubleMaxHeights(true, doubleRow, getAdapterParams().getItems()));
    }

    @Override
    public InnerAdapter createInnerAdapter(HorizontalRecyclerView recyclerView) {
        // The inner adapter shares this adapter's params object and doubleRow flag.
        return new DoubleRowInnerAdapter(recyclerView, doubleRow, getAdapterParams());
    }

    @Override
    public void onScreenResize() {
        refreshMaxHeights();
        notifyDataSetChanged();
    }

    public static class DoubleRowInnerAdapter extends InnerAdapter {

        /**
         * Fed to BookItemViewV.getViewType, so strips built with different flags get different
         * view type keys.
         */
        public boolean viewTypeFlag;

        /**
         * 第一行模式
         */
        public int firstRowMode;

        /**
         * 第二行模式
         */
        public int secondRowMode;

        /**
         * 第一行占位
         */
        public NonNullPair<Boolean, Boolean> firstRowPrice;

        /**
         * 第二行占位
         */
        public NonNullPair<Boolean, Boolean> secondRowPrice;

        /**
         * Used for the single-line title checks and the item width; binding itself uses the params
         * passed into bindView.
         */
        public ContentAdapterParams adapterParams;

        public DoubleRowInnerAdapter(HorizontalRecyclerView parentView, boolean doubleRow,
                                     ContentAdapterParams adapterParams) {
            super(parentView);
            viewTypeFlag = doubleRow;
            this.adapterParams = adapterParams;
        }

        @Override
        public void attachParent(ScrollableAdapter scrollableAdapter) {
            // Both modes are reset to 1 on every attach, so a mode 2 left over from an earlier
            // item set does not carry over.
            secondRowMode = 1;
            firstRowMode = 1;

            // Items are read from the parent scrollable adapter's params, not from the constructor
            // params.
            List<SimpleItem> itemList = scrollableAdapter.getAdapterParams().getItems();
            // Each pair of holders collects, across one row's items, whether an author or a price
            // placeholder is needed; they are read below with getData(false).
            DataHolder2<Boolean> firstHasAuthorHolder = new DataHolder2<>();
            DataHolder2<Boolean> firstHasPriceHolder = new DataHolder2<>();
            DataHolder2<Boolean> secondHasAuthorHolder = new DataHolder2<>();
            DataHolder2<Boolean> secondHasPriceHolder = new DataHolder2<>();
            // 1.计算哪些部位需要作者和价格占位
            for (int i = 0; i < itemList.size(); i++) {
                SimpleItem item = itemList.get(i);
                // Even indexes feed the top row and odd ones the bottom row: items 0, 2 and 4 go
                // to the top, items 1, 3 and 5 to the bottom.
                if (i % 2 == 0) {
                    calcFirstRowPrice(scrollableAdapter, item, firstHasAuthorHolder, firstHasPriceHolder);
                } else {
                    calcSecondRowPrice(scrollableAdapter, item, secondHasAuthorHolder, secondHasPriceHolder);
                }
            }
            // 记下第一行和第二行所需的占位信息
            firstRowPrice = new NonNullPair<>(firstHasAuthorHolder.getData(false),
                    firstHasPriceHolder.getData(false));
            secondRowPrice = new NonNullPair<>(secondHasAuthorHolder.getData(false),
                    secondHasPriceHolder.getData(false));
            // The parent is attached only after both row modes and placeholder pairs are set.
            super.attachParent(scrollableAdapter);
        }

        private void calcFirstRowPrice(ScrollableAdapter scrollableAdapter, SimpleItem item,
                                       DataHolder2<Boolean> firstHasAuthorHolder, DataHolder2<Boolean> firstHasPriceHolder) {
            // Once a row has switched to mode 2, later titles are not checked again; a single
            // title that does not fit on one line puts the whole row in mode 2.
            if (firstRowMode == 1) {
                // 书名无法单行显示时切换模式
                if (!CatalogLayoutUtils.canShowInSingleLine(item.getName(), adapterParams)) {
                    firstRowMode = 2;
                }
            }

            // Placeholders are accumulated for every item, whatever the mode.
            PriceUtils.calcPricePlaceholder(firstHasAuthorHolder, firstHasPriceHolder,
                    scrollableAdapter.getAdapterParams().getSimpleColumn(), item);
        }

        private void calcSecondRowPrice(ScrollableAdapter scrollableAdapter, SimpleItem item,
                                        DataHolder2<Boolean> secondHasAuthorHolder, DataHolder2<Boolean> secondHasPriceHolder) {
            // Same rule as the top row, applied to the odd-indexed items.
            if (secondRowMode == 1) {
                // 书名无法单行显示时切换模式
                if (!CatalogLayoutUtils.canShowInSingleLine(item.getName(), adapterParams)) {
                    secondRowMode = 2;
                }
            }

            PriceUtils.calcPricePlaceholder(secondHasAuthorHolder, secondHasPriceHolder,
                    scrollableAdapter.getAdapterParams().getSimpleColumn(), item);
        }

        @NonNull
        @Override
        public String getViewTypeKey() {
            return BookItemViewV.getViewType(viewTypeFlag);
        }

        @Override
        public int getItemWidth() {
            // Every column is as wide as the grid cover width from the params.
            return adapterParams.getGridCoverWidth();
        }

        @NonNull
        @Override
        public View createView(@NonNull Context context) {
            return createItemView(context);
        }

        @Override
        public int getLineCount() {
            // Each column holds two lines of cells.
            return 2;
        }

        @Override
        public void watchVisibility(@NonNull View itemView, @NonNull ContentAdapterParams adapterParams) {
            // Both stacked cells are registered for exposure with the same visibility source.
            bindItemViews((ItemView) itemView, adapterParams);
        }

        @Override
        public void bindView(@NonNull View itemView, @NonNull ContentAdapterParams adapterParams, int position) {
            bindItemPair((ItemView) itemView, adapterParams, position);
        }

        public void bindItemViews(@NonNull ItemView itemView, @NonNull ContentAdapterParams adapterParams) {
            ExposureUtil.watch(itemView.leftView, adapterParams.getVisibilitySource());
            ExposureUtil.watch(itemView.rightView, adapterParams.getVisibilitySource());
        }

        public void bindItemPair(@NonNull ItemView itemView, @NonNull ContentAdapterParams adapterParams, int position) {
            // position counts columns, not items: column 3 binds items 6 and 7.
            int firstPos = position * 2;
            SimpleItem item1 = CollectionUtils.getListElement(adapterParams.getItems(), firstPos);
            // When the item count is odd, firstPos + 1 lies past the end of the list for the last
            // column; it is read through getListElement rather than get.
            SimpleItem item2 = CollectionUtils.getListElement(adapterParams.getItems(), firstPos + 1);
            // leftView
            BookCoverUtils.bookCoverAlienFit(itemView.leftView, item1, CollectionUtils.isEmpty(adapterParams.getMaxHeights()) ? -1 : adapterParams.getMaxHeights().get(0));
            // The top cell uses the top row's mode and placeholders, so all top cells line up in
            // the same way.
            itemView.leftView.fillData(firstRowMode, firstRowPrice, adapterParams, item1);
            // rightView
            BookCoverUtils.bookCoverAlienFit(itemView.rightView, item2, CollectionUtils.getListSize(adapterParams.getMaxHeights()) >= 2 ? adapterParams.getMaxHeights().get(1) : -1);
            // The bottom cell likewise uses the bottom row's mode and placeholders.
            itemView.rightView.fillData(secondRowMode, secondRowPrice, adapterParams, item2);
            // Click targets are set after both cells are filled, using the same column for both.
            adapterParams.getListener().setTarget(itemView.leftView, adapterParams.getSimpleColumn(), item1);
            adapterParams.getListener().setTarget(itemView.rightView, adapterParams.getSimpleColumn(), item2);
        }

        @NonNull
        public ItemView createItemView(@NonNull Context context) {
            return new ItemView(context);
        }

    }

    /**
     * A vertical layout in which leftView is the top cell and rightView the bottom cell.
     */
    public static class ItemView extends LinearLayout {
        public BookItemViewV leftView;

        public BookItemViewV rightView;

        public ItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            addView(leftView = new BookItemViewV(context), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The gap between the two stacked cells equals the grid's vertical gap.
            params.topMargin = CatalogLayoutUtils.getGridVGap();
            addView(rightView = new BookItemViewV(context), params);
        }
    }
}
