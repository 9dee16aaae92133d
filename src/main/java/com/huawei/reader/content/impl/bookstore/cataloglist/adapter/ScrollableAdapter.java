/*
 * Puts a horizontally scrolling, snapping list inside one row of the catalog and restores its
 * scroll place on each bind. createView builds a HorizontalRecyclerView with spacing, a scroll
 * listener and a snap helper, and installs the inner adapter chosen by the subclass. bindView then
 * attaches this adapter as the inner adapter's parent and applies position and offset from holders
 * kept by this adapter across binds. Until that attach the inner adapter reports no items, so bind
 * must follow create. Subclasses supply cell views, widths, view type keys and lines per page
 * through InnerAdapter.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.ResUtils;
import unnamed.RtlUtils;
import unnamed.ScreenResizeListener;
import unnamed.ThreadPoolUtil;

/**
 * 内嵌横向滚动，并且自动适配屏幕旋转的Adapter。推荐子类通过实现内部类的方式，处理内容绘制
 */
public abstract class ScrollableAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {
    public ContentAdapterParams params;
    public HorizontalRecyclerView recyclerView;
    public InnerAdapter innerAdapter;
    /**
     * These holders are owned by the outer adapter and passed to the row view on every bind, so
     * the same scroll place is handed back each time the row is bound.
     */
    public DataHolder2<Integer> position = new DataHolder2<>();
    public DataHolder2<Integer> offset = new DataHolder2<>();

    public ScrollableAdapter(@NonNull ContentAdapterParams adapterParams) {
        this.params = adapterParams;
    }

    @NonNull
    @Override
    public final String getSubViewKey(int position) {
        // Before a row view exists, the key falls back to the class name plus the parameters'
        // hash; afterwards it uses the inner adapter's view type key.
        return super.getSubViewKey(position)
                + (innerAdapter == null ? (getClass().getName() + params.hashCode()) : innerAdapter.getViewTypeKey());
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createRecyclerView(context);
    }

    @Override
    public void bindView(View view, int position) {
        restorePosition((HorizontalRecyclerView) view, position);
    }

    public abstract InnerAdapter createInnerAdapter(HorizontalRecyclerView recyclerView);

    public void restorePosition(HorizontalRecyclerView recyclerView, int row) {
        // Attaching the parent triggers a refresh, which turns the item count from 0 to the real
        // count before the saved place is applied.
        if (recyclerView.getAdapter() instanceof InnerAdapter) {
            ((InnerAdapter) recyclerView.getAdapter()).attachParent(this);
            recyclerView.trySnap(position, offset);
            recyclerView.setPositionAndOffset(position, offset);
        }
    }

    @NonNull
    public HorizontalRecyclerView createRecyclerView(@NonNull Context context) {
        recyclerView = new HorizontalRecyclerView(context);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (RtlUtils.isDirectionRTL()) {
                    // The gap goes on the end side of every item: on the left in right-to-left
                    // layouts, on the right otherwise.
                    outRect.set(CatalogLayoutUtils.getHorizontalScrollGap(), 0, 0, 0);
                } else {
                    outRect.set(0, 0, CatalogLayoutUtils.getHorizontalScrollGap(), 0);
                }
            }
        });
        // The field is assigned here, so innerAdapter refers to the adapter of the most recently
        // created row view.
        recyclerView.setAdapter(innerAdapter = createInnerAdapter(recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 监听到可滑动的recyclerView水平滚动，则通知子页面触发二次上报
                params.getVisibilitySource().onParentScroll();
            }
        });

        new HorizontalSnapHelper().attachToRecyclerView(recyclerView);

        return recyclerView;
    }

    @Override
    public void onScreenResize() {
        notifyDataSetChanged();
    }

    @NonNull
    public ContentAdapterParams getAdapterParams() {
        return params;
    }

    public abstract static class InnerAdapter<V extends View> extends RecyclerView.Adapter {
        public HorizontalRecyclerView recyclerView;
        public ScrollableAdapter parent;

        public InnerAdapter(HorizontalRecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public abstract void bindView(@NonNull V view, @NonNull ContentAdapterParams adapterParams, int position);

        @NonNull
        public abstract String getViewTypeKey();

        public abstract int getItemWidth();

        @NonNull
        public abstract V createView(@NonNull Context context);

        public void attachParent(ScrollableAdapter parent) {
            this.parent = parent;

            refresh();
        }

        public void refresh() {
            // RecyclerView does not allow notifying while it computes layout, so the refresh is
            // posted to the main thread and retried until layout is done.
            if (recyclerView.isComputingLayout()) {
                ThreadPoolUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // No items until attachParent runs.
            if (parent == null) {
                return 0;
            }
            int lineCount = getLineCount();
            // A non-positive line count is treated as 1, so the divisions below never divide by
            // zero.
            if (lineCount <= 0) {
                lineCount = 1;
            }
            List<?> items;
            if ("1040".equals(getParams(parent).getSimpleColumn().getTemplate())) {
                // 榜单多项分页 <--1040-->，子项数据取自首项榜单的书籍列表
                items = getParams(parent).getItems().get(0).getRanking().getBookList();
            } else if ("1042".equals(getParams(parent).getSimpleColumn().getTemplate())) {
                // 榜单单项多分页 <--1042-->，子项数据取自首项榜单的书籍列表，需按每行展示个数平分
                int totalItemCount = getParams(parent).getItems().get(0).getRanking().getBookList().size();
                // This rounds up: 10 books at 3 per page gives 3 full pages plus one more, 4 in
                // all.
                int seven = totalItemCount % lineCount;
                int pageCount = totalItemCount / lineCount;
                return seven == 0 ? pageCount : pageCount + 1;
            } else {
                items = getParams(parent).getItems();
            }
            // Integer division drops a partial page: 10 items at 3 per page gives 3.
            return items.size() / lineCount;
        }

        @Override
        public int getItemViewType(int position) {
            // All positions share one view type derived from the key, so cells of this adapter
            // recycle only among themselves.
            return BaseSubAdapter.getViewType(getViewTypeKey());
        }

        public int getLineCount() {
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int edge = CatalogLayoutUtils.getEdgePadding();

            View view = ((CommonViewHolder) holder).getItemView();
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The width is reapplied on every bind because it can depend on the current screen
            // type.
            params.width = getItemWidth();
            int bottomPadding =
                    ResUtils.getDimensionPixelSize(view.getContext(), R.dimen.reader_margin_xs);
            params.topMargin = params.bottomMargin = bottomPadding;
            // 首尾元素增加对应的边缘距离，尾部的边缘距离需要减去分页的间距
            params.setMarginStart(position == 0 ? edge : 0);
            // The item decoration already adds the gap after every item, so an end margin of edge
            // minus gap makes the last item's total trailing space equal to edge; for example,
            // edge 16 and gap 8 give a margin of 8 plus the 8 from the decoration. A single item
            // gets both margins.
            params.setMarginEnd(position == getItemCount() - 1 ? edge
                    - CatalogLayoutUtils.getHorizontalScrollGap() : 0);
            bindView((V) view, getParams(parent), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            V view = createView(parent.getContext());
            // Height wraps content (-2). This method only runs once the count is above zero, which
            // needs parent to be set, so getParams here has an adapter to read.
            view.setLayoutParams(new RecyclerView.LayoutParams(getItemWidth(), -2));
            watchVisibility(view, getParams(this.parent));
            return new CommonViewHolder<>(view);
        }

        public void watchVisibility(@NonNull V view, @NonNull ContentAdapterParams params) {
            // Subclasses can override this; by default each cell is tracked by the column's
            // visibility source for exposure reporting.
            ExposureUtil.watch(view, params.getVisibilitySource());
        }
    }

    public static ContentAdapterParams getParams(ScrollableAdapter adapter) {
        return adapter.params;
    }
}
