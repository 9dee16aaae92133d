/*
 * Shows a column's books as horizontal book item views, in one column on phones and in two columns
 * otherwise. rebuildItems derives displayItems from column's items when the layout helper is
 * created and when the screen resizes. On pads it may interleave the list so the two grid columns
 * read top-down, and it can pad an odd count with an empty item. bindItem then records each item's
 * position, column index and column length before filling the view. replaceAll, addAll and
 * subTopList change column's items and displayItems together.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AutoExpandHelper;
import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.PicInfo;
import unnamed.PosterPicture;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ScreenResizeListener;
import unnamed.SimpleItem;
import unnamed.StringUtils;

public class BookList1Or2Adapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {

    /**
     * Cover style that isCoverCompact returns when styleDisorder is off or an item has no picture
     * info; the one-argument constructor sets it to true.
     */
    public boolean fallbackFlag;

    /**
     * Items in display order, which can differ from column's items by interleaving and a trailing
     * empty item, so adapter positions index this list rather than column's.
     */
    public List<SimpleItem> displayItems = new ArrayList<>();

    public ContentAdapterParams column;
    /**
     * Set only by onCreateLayoutHelper for non-recommend catalogs and null otherwise, in which
     * case rebuildItems skips setting the span count.
     */
    public AutoExpandHelper layoutHelper;
    /**
     * When true, rebuildItems pads an odd count on non-phone screens with SimpleItem.EMPTY_ITEM so
     * the last grid row is full.
     */
    public boolean supportAutoAddEmptyItem = true;


    /**
     * 样式是否为复杂版，即根据不同的封面类型显示不同的样式
     */
    public boolean styleDisorder;

    public BookList1Or2Adapter(@NonNull ContentAdapterParams column) {
        this(true, column);
    }

    public BookList1Or2Adapter(boolean fallbackFlag, @NonNull ContentAdapterParams column) {
        this.fallbackFlag = fallbackFlag;
        this.column = column;
    }

    /**
     * Phones and recommend catalogs keep the original order. With stagger on, the first half goes
     * to the left column and the rest to the right: five items A B C D E give mid 3 and the order
     * A D B E C. An empty item then makes six, so the two-span grid shows A B C on the left and D
     * E on the right.
     */
    private void rebuildItems() {
        displayItems.clear();
        if (column != null) {
            if (CatalogLayoutUtils.isScreenPhone() || isRecommendCatalog()) {
                displayItems.addAll(column.getItems());
            } else {
                if (CatalogLayoutUtils.isListStaggerOnPad()) {
                    List<SimpleItem> items = column.getItems();
                    int mid = (items.size() + 1) / 2;
                    for (int i = 0; i < mid; i++) {
                        displayItems.add(items.get(i));
                        int j = i + mid;
                        if (j < items.size()) {
                            displayItems.add(items.get(j));
                        }
                    }
                } else {
                    displayItems.addAll(column.getItems());
                }
                if (this.supportAutoAddEmptyItem && displayItems.size() % 2 != 0) {
                    displayItems.add(SimpleItem.EMPTY_ITEM);
                }
            }
        }

        // Span count follows the current screen, 1 on phones and 2 otherwise, matching how
        // displayItems was just arranged.
        if (layoutHelper != null) {
            layoutHelper.setSpanCount(CatalogLayoutUtils.isScreenPhone() ? 1 : 2);
        }
    }

    /**
     * With styleDisorder on, an item is compact when its picture has no URL or has a vertical
     * shape, and not compact otherwise. Items without picture info, and every item when
     * styleDisorder is off, use fallbackFlag.
     */
    private boolean isCoverCompact(SimpleItem item) {
        if (styleDisorder) {
            PosterPicture picInfo = item.getPictureInfo();
            if (picInfo != null) {
                return StringUtils.isEmpty(picInfo.getPicUrl()) || picInfo.getShapes() == PosterPicture.Shape.VERTICAL;
            }
        }
        return fallbackFlag;
    }

    /**
     * Removes the entry at position from displayItems and from column's items. It returns null
     * when displayItems is empty and leaves column's list alone when that is empty.
     */
    private SimpleItem removeItem(int position) {
        SimpleItem removed = displayItems.isEmpty() ? null : displayItems.remove(position);
        if (!column.getItems().isEmpty()) {
            column.getItems().remove(position);
        }
        return removed;
    }


    @Override
    @NonNull
    public String getSubViewKey(int position) {
        // Non-compact items get the suffix "false" on their key, which gives them a view key apart
        // from compact items.
        boolean fallbackFlag = isCoverCompact(displayItems.get(position));
        return super.getSubViewKey(position) + (fallbackFlag ? "" : String.valueOf(fallbackFlag));
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createItemView(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindItem((BookItemViewH) view, position);
    }

    public void bindItem(BookItemViewH view, int position) {
        SimpleItem item = displayItems.get(position);
        item.setPosition(position);
        Integer listCount;
        // Phones and recommend catalogs have no column split, so the column index and count are
        // cleared.
        if (CatalogLayoutUtils.isScreenPhone() || isRecommendCatalog()) {
            item.setPositionInList(null);
            listCount = null;
        } else {
            // Even positions sit in the left column and odd ones in the right. With six items mid
            // is 3, so position 4 gets column index 2 and count 3, and position 5 gets index 2 and
            // count 6 - 3 = 3.
            int mid = (displayItems.size() + 1) / 2;

            item.setPositionInList(position / 2);
            if (position % 2 == 0) {
                listCount = mid;
            } else {
                listCount = displayItems.size() - mid;
            }
        }
        item.setListCount(listCount);
        // The LinearLayoutHelper used for recommend catalogs sets no margins, so the edge padding is
        // applied to each item view.
        if (isRecommendCatalog()) {
            int edgePadding = CatalogLayoutUtils.getEdgePadding();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMarginEnd(edgePadding);
            layoutParams.setMarginStart(edgePadding);
            view.setLayoutParams(layoutParams);
        }

        BookCoverUtils.setUniversalCoverAspectRatio(view, item);

        column.getListener().setTarget(view, column.getSimpleColumn(), item);
        view.fillData(column, item, isSupportCard());
    }

    /**
     * Searches column's items, which keep source order, so the index can differ from the item's
     * position in displayItems.
     */
    public int getIndex(@NonNull SimpleItem item) {
        return column.getItems().indexOf(item);
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @NonNull
    public BookItemViewH createItemView(@NonNull Context context) {
        BookItemViewH view = new BookItemViewH(context);
        ExposureUtil.watch(view, column.getVisibilitySource());
        return view;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Recommend catalogs get a plain linear helper. rebuildItems is not run on this path, so
        // displayItems is filled only by onScreenResize, replaceAll or addAll.
        if (isRecommendCatalog()) {
            return new LinearLayoutHelper();
        }
        // The helper starts with two spans, and rebuildItems below lowers this to one on phones.
        layoutHelper = new AutoExpandHelper(2);
        int edgePadding = CatalogLayoutUtils.getEdgePadding();
        layoutHelper.setMarginLeft(edgePadding);
        layoutHelper.setMarginRight(edgePadding);
        layoutHelper.setHGap(CatalogLayoutUtils.getHorizontalScrollGap());
        layoutHelper.setAutoExpand(false);
        rebuildItems();
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Re-derives displayItems and the span count for the new screen size before every item is
        // refreshed.
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Copies items into both lists in source order, with no interleaving or empty padding, until
     * the next rebuild.
     */
    public void replaceAll(@NonNull List<SimpleItem> items) {
        column.getItems().clear();
        displayItems.clear();
        if (CollectionUtils.isNotEmpty(items)) {
            column.getItems().addAll(items);
            displayItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSearchQuery(String searchQuery) {
        column.getSimpleColumn().setSearchQuery(searchQuery);
    }

    public void setIsSupportAutoAddEmptyItem(boolean isSupportAutoAddEmptyItem) {
        supportAutoAddEmptyItem = isSupportAutoAddEmptyItem;
    }

    public void setStyleDisorder() {
        this.styleDisorder = true;
    }

    /**
     * Appends to both lists in source order; an empty list changes nothing and triggers no
     * refresh.
     */
    public void addAll(@NonNull List<SimpleItem> items) {
        if (CollectionUtils.isNotEmpty(items)) {
            column.getItems().addAll(items);
            displayItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes index 0 subSize times, and each removal shifts the next entry to index 0, so the
     * first subSize entries come back in order.
     */
    public List<SimpleItem> subTopList(int subSize) {
        List<SimpleItem> subList = new ArrayList<>();
        for (int i = 0; i < subSize; i++) {
            subList.add(removeItem(0));
        }
        return subList;
    }
}
