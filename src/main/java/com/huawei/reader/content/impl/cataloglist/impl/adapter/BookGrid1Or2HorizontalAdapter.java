/*
 * Shows a column's books as one horizontally scrolling row nested inside the outer catalog list.
 * The outer adapter creates a HorizontalRecyclerView for its item view, and each bind pushes the
 * factory into that recycler's inner BookItemAdapter, which copies the factory's items and
 * refreshes itself. The scroll position and offset holders belong to this adapter and are handed
 * to the recycler on every bind. Scrolling the row notifies the factory's visibility source, and
 * each book view is registered with that same source when it is created.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewV;
import com.huawei.reader.content.impl.cataloglist.impl.view.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.CatalogDimens;
import unnamed.RtlUtils;
import unnamed.OverlayAttacher;
import unnamed.ScreenResizeAdapter;
import unnamed.Spacing;
import unnamed.ThreadUtils;
import unnamed.ValueHolder;

/**
 * 网格横向滑动类型，书籍在HorizontalRecyclerView中水平滑动
 */
public class BookGrid1Or2HorizontalAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeAdapter {
    /**
     * True gives each book view a 0.75 cover aspect ratio and false a square one; the inner
     * adapter also uses it to choose a separate view type.
     */
    public boolean portraitCover;

    public BookItemFactory source;

    /**
     * 外部提供的RecycledViewPool
     */
    public RecyclerView.RecycledViewPool parentPool;

    /**
     * These holders belong to this adapter, not to a view, and both are passed to whichever
     * recycler is bound for this column, so every rebind gets the same pair.
     */
    public ValueHolder<Integer> scrollPosition = new ValueHolder<>();

    public ValueHolder<Integer> scrollOffset = new ValueHolder<>();

    public BookGrid1Or2HorizontalAdapter(boolean portraitCover, @NonNull BookItemFactory source) {
        this.portraitCover = portraitCover;
        this.source = source;
    }

    public static BookItemFactory getSource(BookGrid1Or2HorizontalAdapter adapter) {
        return adapter.source;
    }

    @Override
    @NonNull
    public String getItemKey(int position) {
        return super.getItemKey(position) + "_" + BookItemViewV.class.getSimpleName();
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context context) {
        return createRecycler(context);
    }

    @Override
    public void bindItemView(View view, int position) {
        bindRecycler((HorizontalRecyclerView) view, position);
    }

    /**
     * 绑定HorizontalRecyclerView
     * @param recyclerView HorizontalRecyclerView
     * @param position 位置
     */
    public void bindRecycler(HorizontalRecyclerView recyclerView, int position) {
        // Data only goes to a BookItemAdapter as installed by createRecycler; a view with any
        // other adapter is left untouched.
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();

        if (mAdapter instanceof BookItemAdapter) {
            ((BookItemAdapter) mAdapter).setData(portraitCover, source);
            // 恢复滚动位置和偏移量
            recyclerView.setPositionAndOffset(scrollPosition, scrollOffset);
        }
    }

    /**
     * 创建HorizontalRecyclerView
     * @param context Context
     * @return RecyclerView
     */
    @NonNull
    public HorizontalRecyclerView createRecycler(@NonNull Context context) {
        HorizontalRecyclerView recyclerView = new HorizontalRecyclerView(context);

        // 书籍间距的分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The gap goes after each book in reading order: on the right in left-to-right
                // layouts and on the left in right-to-left ones, with no vertical offset.
                if (RtlUtils.isDirectionRTL()) {
                    outRect.set(CatalogDimens.getHorizontalScrollGap(), 0, 0, 0);
                } else {
                    outRect.set(0, 0, CatalogDimens.getHorizontalScrollGap(), 0);
                }
            }
        });

        // 创建adapter，数据在绑定时设置
        RecyclerView.Adapter adapter = new BookItemAdapter(recyclerView);
        // The inner adapter starts with no items; bindRecycler fills it later, so a recycler that
        // was created but not yet bound shows no books.
        recyclerView.setAdapter(adapter);

        // parentPool is read only here, so setParentPool must be called before the recycler is
        // created for rows to share view holders; recyclers created earlier keep their own pool.
        if (parentPool != null) {
            recyclerView.setRecycledViewPool(parentPool);
        }

        // 滑动时通知可见性检测
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll step, so visibility is checked again continuously
                // while the row moves.
                BookGrid1Or2HorizontalAdapter.getSource(BookGrid1Or2HorizontalAdapter.this).getVisibilitySource().onParentScroll();
            }
        });
        return recyclerView;
    }

    @Override
    public void onScreenResize() {
        // Rebinding makes bindRecycler push the data again, and the inner onBindViewHolder reads
        // the cover width from CatalogDimens again, so a new screen size takes effect.
        this.notifyDataSetChanged();
    }

    /**
     * Returns this for chaining; the pool only takes effect for recyclers created after this call.
     */
    public BookGrid1Or2HorizontalAdapter setParentPool(RecyclerView.RecycledViewPool parentPool) {
        this.parentPool = parentPool;
        return this;
    }

    /**
     * 横向列表中书籍子项的adapter
     */
    public static class BookItemAdapter extends RecyclerView.Adapter {
        public boolean portraitCover;

        public BookItemFactory source;

        /**
         * This is a separate list filled in setData, so later changes to the factory's list are
         * not seen until the next setData.
         */
        public List<BookItemData> items = new ArrayList<>();

        public RecyclerView recyclerView;

        public BookItemAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public static RecyclerView getRecyclerView(BookItemAdapter adapter) {
            return adapter.recyclerView;
        }

        /**
         * RecyclerView rejects notifyDataSetChanged while it is computing a layout. In that case
         * the refresh is posted to the main thread and retried, and the check repeats on each
         * retry until the layout pass is over.
         */
        public void refresh() {
            if (recyclerView.isComputingLayout()) {
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            } else {
                this.notifyDataSetChanged();
            }
        }

        public void setData(boolean portraitCover, @NonNull BookItemFactory source) {
            this.portraitCover = portraitCover;
            this.source = source;
            // Clearing before adding replaces the old books, so binding the same row twice does
            // not duplicate them.
            items.clear();
            items.addAll(source.getItems());
            refresh();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The key is the class name alone for portrait covers and the class name plus "false"
            // for square ones. The two cover shapes therefore get different view types and never
            // share holders, whose aspect ratio is fixed in onCreateViewHolder.
            return BaseSubAdapter.getViewType(BookItemViewV.class.getName() + (portraitCover ? "" : String.valueOf(portraitCover)));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            BookItemViewV bookItemView = (BookItemViewV) ((CommonViewHolder) holder).getItemView();
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) bookItemView.getLayoutParams();
            // The width is set again on every bind so that a holder created before a screen resize
            // picks up the current cover width.
            lp.width = CatalogDimens.getGridCoverWidth();

            // 处理首项和末项的边距
            lp.setMarginStart(position == 0 ? Spacing.edgePadding : 0);
            // Only the last position gets an end margin, which is edgePadding reduced by
            // endMarginOffset. With a single item, position 0 is both first and last and gets both
            // margins.
            lp.setMarginEnd(position == getItemCount() - 1 ? Spacing.edgePadding - Spacing.endMarginOffset : 0);

            BookItemData item = items.get(position);
            // Without a factory the view keeps its margins but is neither filled nor given a click
            // target.
            if (source != null) {
                source.getListener().setTarget(bookItemView, source.getSimpleColumn(), item);
                bookItemView.fillData(true, source, item);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BookItemViewV bookItemView = new BookItemViewV(parent.getContext()) {
                @Override
                public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);
                    // This grows the list to the tallest item laid out so far but never shrinks
                    // it. If the list height is WRAP_CONTENT (-2) or MATCH_PARENT (-1), any real
                    // item height is larger, so the first layout turns it into a fixed pixel
                    // height; a 300 px item then raises a 280 px list to 300.
                    if (changed) {
                        int height = bottom - top;
                        if (height > BookItemAdapter.getRecyclerView(BookItemAdapter.this).getLayoutParams().height) {
                            BookItemAdapter.getRecyclerView(BookItemAdapter.this).getLayoutParams().height = height;
                            // 子项高度超过列表高度时撑高列表，确保列表高度和item一致
                            BookItemAdapter.getRecyclerView(BookItemAdapter.this).setLayoutParams(BookItemAdapter.getRecyclerView(BookItemAdapter.this).getLayoutParams());
                        }
                    }
                }

                @Override
                public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The height spec is replaced with UNSPECIFIED so the item measures its
                    // natural height instead of being limited by the list height; onLayout then
                    // compares that height with the list.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
            };

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(CatalogDimens.getGridCoverWidth(), RecyclerView.LayoutParams.WRAP_CONTENT);
            bookItemView.setLayoutParams(lp);
            bookItemView.setCoverAspectRatio(portraitCover ? 0.75f : 1f);

            // Holders are created only for existing items, which only appear after setData has
            // stored the factory; the check still skips visibility watching when no factory is
            // set.
            if (source != null) {
                OverlayAttacher.watch(bookItemView, source.getVisibilitySource());
            }
            return new CommonViewHolder<>(bookItemView);
        }
    }
}
