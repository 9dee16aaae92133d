/*
 * Shows a catalog block as one horizontally scrolling row in which each page holds two books
 * stacked, with this sub-adapter for the block and the nested DoubleRowAdapter for the pages.
 * createItemView builds a HorizontalRecyclerView that already carries a DoubleRowAdapter, and
 * bindItemView then pushes the compact flag, the BookItemFactory and the click listener into it,
 * which copies the factory's items and refreshes. The factory's visibility source is shared: page
 * views are registered with it when created, and it is told of every horizontal scroll.
 * onScreenResize rebinds the block, so page widths are worked out again from the current screen.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewH2Double;
import com.huawei.reader.content.impl.cataloglist.impl.view.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.CatalogSpacing;
import unnamed.ColumnInfo;
import unnamed.ItemClickAdapterListener;
import unnamed.RtlUtils;
import unnamed.LinearSubLayout;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import unnamed.ScreenLayoutUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.SubLayout;
import unnamed.ThreadUtils;
import unnamed.ValueHolder;

public class DoubleBookList1Or2Adapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeAdapter {
    /**
     * Chooses the cover aspect ratio and the view type of the nested pages, and is passed down on
     * each bind.
     */
    public boolean compact;

    public BookItemFactory dataSource;

    public ItemClickAdapterListener<ColumnInfo, BookItemData> clickListener;

    /**
     * The same two holder instances, this one and offsets below, are handed to every
     * HorizontalRecyclerView this adapter binds.
     */
    public ValueHolder<Integer> positions = new ValueHolder<>();

    public ValueHolder<Integer> offsets = new ValueHolder<>();

    public DoubleBookList1Or2Adapter(boolean compact, @NonNull BookItemFactory bookItemFactory,
        ItemClickAdapterListener<ColumnInfo, BookItemData> itemClickAdapterListener) {
        this.compact = compact;
        this.dataSource = bookItemFactory;
        this.clickListener = itemClickAdapterListener;
    }

    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter
    @NonNull
    public String getItemKey(int i) {
        // Appends the page view's simple class name to the base key, so this block's key differs
        // from the plain base key for the same position.
        return super.getItemKey(i) + "_" + BookItemViewH2Double.class.getSimpleName();
    }

    @NonNull
    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public View createItemView(@NonNull Context context) {
        return createRecyclerView(context);
    }

    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public void bindItemView(View view, int i) {
        bindRows((HorizontalRecyclerView) view, i);
    }

    /**
     * The adapter check passes for views built by createRecyclerView, and any other view is left
     * untouched. setData runs before the position and offset holders are applied.
     */
    public void bindRows(HorizontalRecyclerView horizontalRecyclerView, int i) {
        RecyclerView.Adapter adapter = horizontalRecyclerView.getAdapter();
        if (adapter instanceof DoubleRowAdapter) {
            ((DoubleRowAdapter) adapter).setData(this.compact, this.dataSource, this.clickListener);
            horizontalRecyclerView.setPositionAndOffset(this.positions, this.offsets);
        }
    }

    @NonNull
    public HorizontalRecyclerView createRecyclerView(@NonNull Context context) {
        HorizontalRecyclerView horizontalRecyclerView = new HorizontalRecyclerView(context);
        // Reserves reader_margin_l after each page, on the right in left-to-right layouts and on
        // the left in right-to-left ones, so the gap is always on the trailing side.
        horizontalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view,
                @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                if (RtlUtils.isDirectionRTL()) {
                    rect.set(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l), 0, 0, 0);
                } else {
                    rect.set(0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l), 0);
                }
            }
        });
        horizontalRecyclerView.setAdapter(new DoubleRowAdapter(horizontalRecyclerView));
        // Any horizontal scroll, in either direction, notifies the shared visibility source.
        horizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                DoubleBookList1Or2Adapter.this.dataSource.getVisibilitySource().onParentScroll();
            }
        });
        return horizontalRecyclerView;
    }

    /**
     * Maps pairs of items to pages, so page i shows items 2i and 2i+1.
     */
    public static class DoubleRowAdapter extends RecyclerView.Adapter {
        public boolean compact;
        public BookItemFactory dataSource;
        public RecyclerView recyclerView;
        public List<BookItemData> items = new ArrayList();
        public ItemClickAdapterListener<ColumnInfo, BookItemData> listener;

        public DoubleRowAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        // Defers the refresh while the RecyclerView is still computing its layout
        public void refreshSafely() {
            // RecyclerView rejects notifyDataSetChanged while it is computing layout, so the call
            // is reposted to the main thread and checked again until layout has finished.
            if (this.recyclerView.isComputingLayout()) {
                ThreadUtils.postToMain(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        DoubleRowAdapter.this.refreshSafely();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }

        public void setData(boolean compact, @NonNull BookItemFactory bookItemFactory,
            ItemClickAdapterListener<ColumnInfo, BookItemData> itemClickAdapterListener) {
            this.compact = compact;
            this.dataSource = bookItemFactory;
            // Items are copied into the adapter's own list, which is cleared first so that
            // rebinding with the same factory does not duplicate them.
            this.items.clear();
            this.items.addAll(bookItemFactory.getItems());
            this.listener = itemClickAdapterListener;
            refreshSafely();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemViewType(int i) {
            // The key is the view class name alone when compact, and the class name followed by
            // "false" otherwise, so compact and regular pages get distinct view types and their
            // holders are not mixed.
            return BaseSubAdapter.getViewType(
                BookItemViewH2Double.class.getName() + (this.compact ? "" : String.valueOf(this.compact)));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            // Integer division means five items give two pages and the fifth item is not shown,
            // while a single item gives zero pages.
            return this.items.size() / 2;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            BookItemViewH2Double bookItemViewH2Double = (BookItemViewH2Double) ((CommonViewHolder) viewHolder).getItemView();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bookItemViewH2Double.getLayoutParams();
            // Each page is the portrait width less twice reader_margin_xl, for example 1080 - 2*48
            // = 984 pixels. Only the first page gets CatalogSpacing.margin at its start.
            layoutParams.width =
                ScreenLayoutUtils.getPortraitWidth() - (ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_xl) * 2);
            layoutParams.setMarginStart(i == 0 ? CatalogSpacing.margin : 0);
            int firstIndex = i * 2;
            BookItemData bookItemData = this.items.get(firstIndex);
            BookItemData bookItemData2 = this.items.get(firstIndex + 1);
            BookItemFactory bookItemFactory = this.dataSource;
            // dataSource is null only before the first setData, and in that case the page keeps
            // its layout but is not filled.
            if (bookItemFactory != null) {
                bookItemViewH2Double.fillData(this.compact, bookItemFactory, bookItemData, bookItemData2, this.listener);
            }
        }

        @NonNull
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            BookItemViewH2Double bookItemViewH2Double =
                new BookItemViewH2Double(viewGroup.getContext()) {
                @Override // android.view.View, android.view.ViewGroup
                public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);
                    // The recycler height only ever grows: a taller page raises it and a shorter
                    // one leaves it as it is, so the row ends up as tall as the tallest page laid
                    // out so far.
                    if (changed) {
                        // Grows the row to fit the tallest item
                        int layoutHeight = bottom - top;
                        if ((DoubleRowAdapter.this.recyclerView.getLayoutParams()).height < layoutHeight) {
                            (DoubleRowAdapter.this.recyclerView.getLayoutParams()).height = layoutHeight;
                            DoubleRowAdapter.this.recyclerView.setLayoutParams(DoubleRowAdapter.this.recyclerView.getLayoutParams());
                        }
                    }
                }

                @Override // android.view.View
                public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // A height spec with mode 0 is UNSPECIFIED, so the page measures its full
                    // natural height instead of being limited by the row, which lets onLayout
                    // above see that height.
                    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
                }
            };
            // -2 is WRAP_CONTENT, and the starting width set here is replaced on bind.
            bookItemViewH2Double.setLayoutParams(new RecyclerView.LayoutParams(ScreenLayoutUtils.getGridCoverWidth(), -2));
            // Compact pages use a 0.75 cover ratio and the others use 1.0.
            bookItemViewH2Double.setCoverAspectRatio(this.compact ? 0.75f : 1.0f);
            BookItemFactory bookItemFactory = this.dataSource;
            if (bookItemFactory != null) {
                OverlayAttacher.watch(bookItemViewH2Double, bookItemFactory.getVisibilitySource());
            }
            return new CommonViewHolder(bookItemViewH2Double);
        }
    }

    @Override
    public SubLayout onCreateLayoutHelper() {
        // Single-column layout with reader_padding_m above the block.
        LinearSubLayout layoutHelper = new LinearSubLayout();
        layoutHelper.setPaddingTop(ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_m));
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Rebinding runs setData and the page width calculation again with the new screen size.
        notifyDataSetChanged();
    }
}
