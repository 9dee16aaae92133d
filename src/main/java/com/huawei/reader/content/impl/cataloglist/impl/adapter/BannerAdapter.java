/*
 * Single-row adapter that shows a banner carousel for a column. One BannerLayout is created with
 * the current aspect ratio and pause state and follows the column's visibility source. It is
 * filled through a BannerItemBinder that gives each item its click target and image. Page pause
 * and resume are passed to the latest layout, and a screen resize triggers a full rebind.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.BannerItemView;
import com.huawei.reader.content.impl.cataloglist.impl.view.BannerLayout;

import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ColumnInfo;
import unnamed.ItemBinder;
import unnamed.ItemClickAdapterListener;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.OverlayAttacher;
import unnamed.PageLifecycleAdapter;
import unnamed.ScreenResizeAdapter;
import unnamed.Spacing;

public class BannerAdapter extends BaseSubAdapter.SimpleSubAdapter implements PageLifecycleAdapter, ScreenResizeAdapter {

    public BookItemFactory column;
    /**
     * Built once in the constructor from the column's item list and listener; bind reads that list
     * by position.
     */
    public ItemBinder<BannerItemView> binder;
    /**
     * Read only in createBannerLayout, so setAspectRatio must be called before the view is created
     * to have any effect.
     */
    public float aspectRatio;
    /**
     * Most recently created layout; pause and resume go only to this one.
     */
    public BannerLayout bannerLayout;

    /**
     * Kept even when no layout exists yet, so a layout created later starts in the right paused
     * state.
     */
    public boolean pagePaused;

    public BannerAdapter(@NonNull BookItemFactory column) {
        this.column = column;
        this.binder = new BannerItemBinder(column.getSimpleColumn(), column.getItems(), column.getListener());
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context parent) {
        return createBannerLayout(parent);
    }

    @Override
    public void onBindView(View view, int position) {
        BannerLayout bannerView = (BannerLayout) view;
        fillBanner(bannerView, position);
    }

    /**
     * position is ignored; the whole column is bound into the single banner through the binder.
     */
    public void fillBanner(BannerLayout view, int position) {
        view.fillData(column, binder);
    }

    @NonNull
    public BannerLayout createBannerLayout(@NonNull Context parent) {
        bannerLayout = new BannerLayout(parent, aspectRatio);
        bannerLayout.setPagePaused(pagePaused);
        OverlayAttacher.watch(bannerLayout, column.getVisibilitySource());
        return bannerLayout;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

        // Only top padding is set, half the shared edge padding; there is no side padding.
        layoutHelper.setPaddingTop(Spacing.EDGE_PADDING / 2);

        return layoutHelper;
    }

    @Override
    public void onPagePaused() {
        // The flag is set before forwarding so createBannerLayout also picks it up.
        pagePaused = true;

        if (null != bannerLayout) {
            bannerLayout.onPagePaused();
        }
    }

    @Override
    public void onPageResumed() {
        pagePaused = false;

        if (null != bannerLayout) {
            bannerLayout.onPageResumed();
        }
    }

    @Override
    public void onScreenResize() {
        // Rebinds all views so the banner is laid out again for the new screen size.
        notifyDataSetChanged();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Maps the column's items to banner pages: the size is the item count, and each bind sets the
     * item's click target and picture URL.
     */
    public static class BannerItemBinder implements ItemBinder<BannerItemView> {

        public ColumnInfo column;
        public List<BookItemData> items;
        public ItemClickAdapterListener<ColumnInfo, BookItemData> listener;

        public BannerItemBinder(@NonNull ColumnInfo column, @NonNull List<BookItemData> items,
            @NonNull ItemClickAdapterListener<ColumnInfo, BookItemData> listener) {
            this.column = column;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getSize() {
            return items.size();
        }

        @Override
        public void bind(int position, BannerItemView view) {
            // position must be below getSize(); the item is read directly from the shared list.
            BookItemData book = items.get(position);

            listener.setTarget(view, column, book);
            view.setImageUrl(book.getPicUrl());
        }
    }
}
