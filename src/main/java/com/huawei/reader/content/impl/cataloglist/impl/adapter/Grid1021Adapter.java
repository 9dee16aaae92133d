/*
 * Lays out the factory's books in a two-column grid, using one BookItemViewV2 with a square cover
 * for each item. The item count and each bound item are read live from the factory, and every
 * created view is registered with the factory's visibility source. On bind, the factory's listener
 * is pointed at the view before the item data is filled in.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewV2;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.CatalogSpacing;
import unnamed.GridSubLayout;
import unnamed.OverlayAttacher;
import unnamed.ScreenLayoutUtils;
import unnamed.SubLayout;

public class Grid1021Adapter extends BaseSubAdapter.SimpleSubAdapter {
    public BookItemFactory dataSource;

    public Grid1021Adapter(@NonNull BookItemFactory bookItemFactory) {
        this.dataSource = bookItemFactory;
    }

    @NonNull
    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public View createItemView(@NonNull Context context) {
        return createBookView(context);
    }

    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public void bindItemView(View view, int i) {
        bindItem((BookItemViewV2) view, i);
    }

    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter
    public int getItemCount() {
        // Read from the factory on each call, so the count follows the factory's current list.
        return this.dataSource.getItems().size();
    }

    public void bindItem(BookItemViewV2 bookItemViewV2, int i) {
        BookItemData bookItemData = (BookItemData) this.dataSource.getItems().get(i);
        // The shared listener is retargeted to this view, column and item on every bind, because
        // recycled views change items.
        this.dataSource.getListener().setTarget(bookItemViewV2, this.dataSource.getSimpleColumn(), bookItemData);
        bookItemViewV2.fillData(true, this.dataSource, bookItemData);
    }

    @NonNull
    public BookItemViewV2 createBookView(@NonNull Context context) {
        BookItemViewV2 bookItemViewV2 = new BookItemViewV2(context);
        bookItemViewV2.setCoverAspectRatio(1.0f);
        OverlayAttacher.watch(bookItemViewV2, this.dataSource.getVisibilitySource());
        return bookItemViewV2;
    }

    @Override
    public SubLayout onCreateLayoutHelper() {
        // Two columns, with CatalogSpacing.margin used both as the side padding and as the
        // vertical gap between rows.
        GridSubLayout layoutHelper = new GridSubLayout(2);
        layoutHelper.setPaddingLeft(CatalogSpacing.margin);
        layoutHelper.setPaddingRight(CatalogSpacing.margin);
        layoutHelper.setHGap(ScreenLayoutUtils.getGridHGap());
        layoutHelper.setVGap(CatalogSpacing.margin);
        return layoutHelper;
    }
}
