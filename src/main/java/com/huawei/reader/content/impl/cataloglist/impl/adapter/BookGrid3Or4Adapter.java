/*
 * Lays out a column's books as a two-row grid that scrolls sideways, nested inside the outer
 * catalog list. createRecycler builds a RecyclerView with a horizontal two-span GridLayoutManager
 * and an empty GridItemAdapter. bindRecycler then hands the factory to that adapter, which
 * reorders the books so the first half fills the top row and the second half the bottom row, and
 * then refreshes. Margins, not item decorations, create the gaps between columns and the padding
 * at both ends.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.CatalogDimens;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OverlayAttacher;
import unnamed.Spacing;
import unnamed.ThreadUtils;

/**
 * 普通网格类型，书籍在两行的横向网格中排列
 */
public class BookGrid3Or4Adapter extends BaseSubAdapter.SimpleSubAdapter {
    public boolean portraitCover;

    public BookItemFactory source;

    /**
     * This is overwritten on each createRecycler call, so it only refers to the most recently
     * created grid.
     */
    public RecyclerView recyclerView;

    public BookGrid3Or4Adapter(boolean portraitCover, @NonNull BookItemFactory source) {
        this.portraitCover = portraitCover;
        this.source = source;
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context context) {
        return createRecycler(context);
    }

    @Override
    public void bindItemView(View view, int position) {
        bindRecycler((RecyclerView) view, position);
    }

    /**
     * 绑定RecyclerView
     * @param recyclerView RecyclerView
     * @param position 位置
     */
    public void bindRecycler(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();

        // Data only goes to a GridItemAdapter as installed by createRecycler; a view with any
        // other adapter is ignored.
        if (mAdapter instanceof GridItemAdapter) {
            GridItemAdapter.applyData((GridItemAdapter) mAdapter, portraitCover, source);
        }
    }

    /**
     * 创建RecyclerView
     * @param context Context
     * @return RecyclerView
     */
    @NonNull
    public RecyclerView createRecycler(@NonNull Context context) {
        recyclerView = new RecyclerView(context);
        // In horizontal orientation the two spans are rows. Consecutive positions fill a column
        // from top to bottom before moving right, so positions 0 and 1 form the first column.
        GridLayoutManager manager = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // 创建adapter，数据在绑定时设置
        GridItemAdapter adapter = new GridItemAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * 两行横向网格中书籍子项的adapter
     */
    public static class GridItemAdapter extends RecyclerView.Adapter {
        public RecyclerView recyclerView;

        public boolean portraitCover;

        public BookItemFactory source;

        public List<BookItemData> items = new ArrayList<>();

        public GridItemAdapter(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * 两行交叉排列item数据
         * @param newDataList 源数据列表
         * @return 两行交叉排列后的数据
         */
        private List<BookItemData> reverseItems(List<BookItemData> newDataList) {
            // Interleaves the two halves. For A,B,C,D, half is 2 and the result is A,C,B,D. The
            // grid then places A over C and B over D, which gives A,B on the top row and C,D on
            // the bottom row. An empty input returns an immutable empty list.
            if (ListUtils.isEmpty(newDataList)) {
                Logger.w("Content_BookGrid3Or4Adapter", "reverseData list is empty return");
                return Collections.emptyList();
            }
            List<BookItemData> gridItemDataList = new ArrayList<>(newDataList.size());
            int half = newDataList.size() / 2;
            for (int i = 0; i < half; i++) {
                gridItemDataList.add(newDataList.get(i));
                gridItemDataList.add(newDataList.get(i + half));
            }
            return gridItemDataList;
        }

        /**
         * Static entry point for the outer adapter, because setData is private.
         */
        public static void applyData(GridItemAdapter adapter, boolean portraitCover, BookItemFactory source) {
            adapter.setData(portraitCover, source);
        }

        /**
         * 更新数据列表
         * @param portraitCover 是否竖封面
         * @param source 源数据
         */
        private void setData(boolean portraitCover, @NonNull BookItemFactory source) {
            this.portraitCover = portraitCover;
            this.source = source;
            // Clearing first replaces the previous books instead of appending to them.
            items.clear();
            items.addAll(reverseItems(source.getItems()));
            refresh();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Portrait and square covers get different view types, so holders whose aspect ratio
            // was fixed at creation are never reused for the other shape.
            return BaseSubAdapter.getViewType(BookItemViewV.class.getName() + (portraitCover ? "" : String.valueOf(portraitCover)));
        }

        /**
         * 是否位于首列（位置0或1）
         * @param position 位置
         * @return 是否位于首列
         */
        private boolean isFirstRow(int position) {
            // Under the grid's column-major order, positions 0 and 1 make up the first column, so
            // they get the leading edge padding.
            return 1 == position || position == 0;
        }

        /**
         * 是否位于末列（最后两项）
         * @param position 位置
         * @return 是否位于末列
         */
        private boolean isBottomRow(int position) {
            int itemCount = getItemCount();
            // The last two positions form the final column when the count is even; for six items
            // these are positions 4 and 5.
            return itemCount - 2 == position || itemCount - 1 == position;
        }

        /**
         * 刷新数据，正在计算布局时延后到主线程再刷新。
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

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            BookItemViewV bookItemView = (BookItemViewV) ((CommonViewHolder) holder).getItemView();
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) bookItemView.getLayoutParams();

            // Items after the first column get the grid gap as their start margin, which spaces
            // the columns apart; first-column items get the edge padding instead.
            layoutParams.setMarginStart(isFirstRow(position) ? Spacing.edgePadding : CatalogDimens.getGridHGap());
            // Final-column items get edgePadding minus endMarginOffset as their end margin; all
            // other items get none.
            layoutParams.setMarginEnd(isBottomRow(position) ? Spacing.edgePadding - Spacing.endMarginOffset : 0);

            BookItemData item = items.get(position);
            if (source != null) {
                source.getListener().setTarget(bookItemView, source.getSimpleColumn(), item);
                bookItemView.fillData(true, source, item);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Unlike the single-row adapter, this view keeps the default measuring, and the grid's
            // height is not adjusted to fit its items.
            BookItemViewV bookItemView = new BookItemViewV(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(CatalogDimens.getGridCoverWidth(), RecyclerView.LayoutParams.WRAP_CONTENT);

            bookItemView.setLayoutParams(lp);
            bookItemView.setCoverAspectRatio(portraitCover ? 0.75f : 1f);

            if (source != null) {
                OverlayAttacher.watch(bookItemView, source.getVisibilitySource());
            }
            return new CommonViewHolder<>(bookItemView);
        }
    }
}
