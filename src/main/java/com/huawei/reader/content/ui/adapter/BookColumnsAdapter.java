/*
 * Shows a column factory's book items as a list of BookItemViewH rows inside a vlayout section
 * with bottom padding. The constructor copies the factory's current items into its own list;
 * addItems appends to it and clear empties it, and both refresh the whole adapter. Each bind fills
 * the row from the factory and item, then sets cover size, top padding and the factory's click
 * target. Each row is created with side padding and an overlay watcher tied to the factory's
 * visibility source.
 */
package com.huawei.reader.content.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewH;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ContentDimens;
import unnamed.CatalogLayoutUtils;
import unnamed.FilterSelectionModel;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ListUtils;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;

/**
 * BookColumnsAdapter
 **/
public class BookColumnsAdapter extends BaseSubAdapter<CommonViewHolder<BookItemViewH>> {
    /**
     * 列表底部 padding，20dp
     */
    public static final int PADDING_BOTTOM = ResourceUtils.dp2Px(20.0F);

    public List<BookItemData> items = new ArrayList<>();

    public BookItemFactory factory;

    /**
     * constructor.
     *
     * @param factory 栏目数据
     */
    public BookColumnsAdapter(@NonNull BookItemFactory factory) {
        this.factory = factory;
        // Later changes to the factory's list are not seen, because items is a separate ArrayList.
        items.addAll(factory.getItems());
    }

    /***
     * 设置数据
     * @param itemList bookItemData
     */
    public void addItems(List<BookItemData> itemList) {
        // Only lists that ListUtils sees as non-empty are added, so an empty call does not trigger
        // a refresh.
        if (ListUtils.isNotEmpty(itemList)) {
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public String getItemKey(int position) {
        // 以类名加是否竖封作为item的key
        BookItemData itemData = items.get(position);
        // The key is the class name followed by "true" or "false". A null item counts as vertical,
        // so null items and vertical-cover items share one key.
        return BookItemViewH.class.getName() + (itemData == null || itemData.isVerticalCover(true));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutHelper = new FilterSelectionModel();
        layoutHelper.setPaddingBottom(PADDING_BOTTOM);
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<BookItemViewH> holder, int position) {
        BookItemData item = items.get(position);
        BookItemViewH bookItemViewH = holder.getItemView();
        // The position is written on every bind, so the item always holds its current index for
        // the listener set below.
        item.setPosition(position);
        bookItemViewH.fillData(true, factory, item);

        bookItemViewH.setBookCoverWidth(CatalogLayoutUtils.getListCoverWidth());
        // Vertical covers get a 0.75 aspect ratio and all others get 1.0. Both branches set a
        // value, so a recycled view never keeps the ratio of its previous item.
        if (item.isVerticalCover(true)) {
            bookItemViewH.setCoverAspectRatio(0.75F);
        } else {
            bookItemViewH.setCoverAspectRatio(1.0F);
        }
        // Only the first row gets COLUMN_PADDING on top. Resetting other rows to 0 clears padding
        // left over when a recycled first row is reused lower down.
        int topPadding = (position == 0 ? ContentDimens.COLUMN_PADDING : 0);
        bookItemViewH.setPadding(bookItemViewH.getPaddingLeft(), topPadding, bookItemViewH.getPaddingRight(),
            bookItemViewH.getPaddingBottom());
        // The target is set again on every bind because a recycled view may now show a different
        // item.
        factory.getListener().setTarget(bookItemViewH, factory.getSimpleColumn(), item);
    }

    @Override
    @NonNull
    public CommonViewHolder<BookItemViewH> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BookItemViewH bookItemViewH = new BookItemViewH(parent.getContext());
        int padding = ContentDimens.COLUMN_PADDING;
        // Top padding starts at 0 here and is set per position in onBindViewHolder.
        bookItemViewH.setPadding(padding, 0, padding, 0);
        // Gives the row full width and content height when the view has no layout params yet.
        if (bookItemViewH.getLayoutParams() == null) {
            bookItemViewH.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bookItemViewH.setBookColumnStyle();
        OverlayAttacher.watch(bookItemViewH, factory.getVisibilitySource());
        return new CommonViewHolder<>(bookItemViewH);
    }
}
