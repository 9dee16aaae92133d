/*
 * An abstract horizontal carousel. Subclasses supply item views, the binding and the number of
 * whole items per page, while this class owns the data, the adapter, the spacing and snapping.
 * When looping is on and there are more items than fit on a page, SlideAdapter reports
 * Integer.MAX_VALUE items and maps each position onto the data by modulo. fillData then jumps to a
 * position near the middle that is a multiple of the data size, so the first item shows with room
 * to scroll both ways. Without looping, the first and last items get edge margins instead.
 * setAdapter is replaced by a warning so that the internal adapter stays attached.
 */
package com.huawei.reader.content.impl.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.AppLog2;
import unnamed.ResUtils;

/**
 * 侧滑的 RecyclerView：支持配置无限循环、是否多个item时支持边缘padding间距等功能
 */
public abstract class SideSlipRecyclerView<T> extends HorizontalRecyclerView {
    /**
     * Filled only by fillData. The adapter and getItem map positions onto this list by modulo.
     */
    private final List<T> dataList = new ArrayList<>();

    private final Adapter innerAdapter = new SlideAdapter();

    /**
     * This flag alone does not make the list loop: the data must also hold more items than
     * getShowPageCount.
     */
    private boolean loopEnabled;

    /**
     * A pixel width that onBindViewHolder forces onto every item, overriding whatever width
     * createItemView set.
     */
    private int itemWidth;

    /**
     * Assigned only in createLayoutManager. setSmoothScrollFast checks it for null.
     */
    private SmoothLayoutManager layoutManager;

    public SideSlipRecyclerView(Context context) {
        super(context);

        // Calls the superclass directly, because this class's own setAdapter only logs a warning.
        super.setAdapter(innerAdapter);
        addItemDecoration(new EdgeItemDecoration());
        // Subclasses can override attachSnapHelper to change or drop snapping.
        attachSnapHelper();
    }

    /**
     * 返回false且一页只显示一项时，条目间距使用边缘间距
     */
    public boolean isEdgePaddingEnabled(){
        return true;
    }

    /**
     * 获取水平滑动一页显示的Item数量(不包含半个的)
     * <p>
     * 用于判断是否循环滑动, 以及设置条目间距
     * <p>
     * !!!必须和创建的Item的View的宽度保持一致
     */
    public abstract int getShowPageCount();

    @Override
    public LinearLayoutManager createLayoutManager() {
        return layoutManager = new SmoothLayoutManager(getContext());
    }

    @NonNull
    public abstract View createItemView(@NonNull ViewGroup parent, int viewType);

    public abstract void bindItemView(@NonNull View itemView, T item, int position);

    public void attachSnapHelper(){
        (new HorizontalSnapHelper()).attachToRecyclerView(this);
    }

    private void scrollToStart(){
        scrollToPosition(0);
    }

    public void fillData(List<T> data, boolean loopEnabled, int itemWidth) {
        dataList.clear();
        if (CollectionUtils.isNotEmpty(data)){
            dataList.addAll(data);
        }
        this.loopEnabled = loopEnabled;
        this.itemWidth = itemWidth;
        innerAdapter.notifyDataSetChanged();

        if(dataList.size() > 0) {
            // Integer.MAX_VALUE / 2 is 1073741823. With 5 items, 1073741823 % 5 = 3, so the target
            // is 1073741820, which maps back to item 0. The edge padding offset places that item
            // where a non-looping list would start. Without looping, the jump to 0 is posted so
            // that it runs after the pending layout, and an empty list is not scrolled at all.
            if (loopEnabled && dataList.size() > getShowPageCount()) {
                // 当循环滑动播放时,把当前的位置设置为整型
                // 最大值的中点, 并且进行边距的偏移
                int targetOffset = Integer.MAX_VALUE / 2;
                getLayoutManager().scrollToPositionWithOffset(targetOffset - targetOffset % dataList.size(),
                        CatalogLayoutUtils.getEdgePadding());
            } else {
                post(this::scrollToStart);
            }
        }
    }

    /**
     * Accepts raw adapter positions, which are huge in loop mode, and folds them onto the data.
     * Returns null when there is no data.
     */
    public T getItem(int position){
        if(dataList.size() == 0){
            return null;
        }

        return dataList.get(position % dataList.size());
    }

    public int getRealSize() {
        return dataList.size();
    }

    /**
     * 设置滑动的速度
     */
    public void setSmoothScrollFast(){
        if(layoutManager != null) {
            // calculateSpeedPerPixel returns this value directly as milliseconds per pixel. A 300
            // px scroll therefore takes about 90 ms at the default 0.3 and about 30 ms at 0.1.
            layoutManager.MILLISECONDS_PER_INCH = 0.1f;
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // While the adapter loops, the view reports that it can always scroll, even at the ends.
        return ((loopEnabled && dataList.size() > getShowPageCount()) || super.canScrollHorizontally(direction));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any adapter passed in is ignored, and only a warning is logged.
        AppLog2.w("Content_SideSlipRecyclerView", "setAdapter unsupported!!!");
    }

    /**
     * Receives the raw adapter position, which may be huge in loop mode, so overrides should map
     * it through getItem or a modulo.
     */
    public int getItemType(int position) {
        return 0;
    }

    /**
     * 内置的Adapter, 用于实现循环移动
     */
    public class SlideAdapter extends Adapter {
        /**
         * Rewritten on every getItemCount call. onBindViewHolder relies on it matching the count
         * that RecyclerView last read.
         */
        private boolean isLooping;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View createView = createItemView(parent, viewType);
            if (!(createView.getLayoutParams() instanceof LayoutParams)) {
                createView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(createView) {};
        }

        @Override
        public int getItemViewType(int position) {
            return SideSlipRecyclerView.this.getItemType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The list is not empty here, because getItemCount returns 0 for an empty list and so
            // nothing gets bound.
            final int pos = position % dataList.size();
            // The cast holds because onCreateViewHolder gives a RecyclerView LayoutParams to any
            // view that lacks one.
            LayoutParams layoutParams = (LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.topMargin = layoutParams.bottomMargin
                    = ResUtils.getDimensionPixelSize(holder.itemView.getContext(),
                    R.dimen.reader_margin_xs);

            int endMargin = 0;
            if (isLooping) {
                // A looping list has no real first or last item, so no edge margins are used.
                layoutParams.setMarginStart(0);
                endMargin = 0;
            } else {
                layoutParams.setMarginStart(pos == 0 ? CatalogLayoutUtils.getEdgePadding() : 0);
                // The decoration already adds the gap after every item, so the last item adds only
                // the rest of the edge padding. For example, padding 16 and gap 8 give a margin of
                // 8, for 16 in total.
                endMargin = (pos == getRealSize() - 1)
                        ? CatalogLayoutUtils.getEdgePadding() - CatalogLayoutUtils.getHorizontalScrollGap() : 0;
            }
            layoutParams.setMarginEnd(endMargin);
            bindItemView(holder.itemView, dataList.get(pos), pos);
        }

        @Override
        public int getItemCount() {
            final int listSize = dataList.size();
            // Uses the same looping test as canScrollHorizontally, and also records the result in
            // isLooping.
            if (listSize > getShowPageCount() && loopEnabled) {
                isLooping = true;
                return Integer.MAX_VALUE;
            }
            isLooping = false;
            return listSize;
        }
    }

    /**
     * 默认的条目间距
     */
    public class EdgeItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // With one item per page and edge padding disabled, the edge padding becomes the gap
            // between items. Otherwise the usual scroll gap is used. The space goes on the
            // trailing side, according to this view's layout direction.
            int horizontalSpace = 0;
            if(getShowPageCount() == 1 && !isEdgePaddingEnabled()){
                horizontalSpace = CatalogLayoutUtils.getEdgePadding();
            } else {
                horizontalSpace =  CatalogLayoutUtils.getHorizontalScrollGap();
            }

            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                outRect.set(horizontalSpace, 0, 0, 0);
            } else {
                outRect.set(0, 0, horizontalSpace, 0);
            }
        }
    }

    /**
     * Refuses horizontal scrolling when there is at most one item, so a single card cannot be
     * dragged.
     */
    public static final class SmoothLayoutManager extends LinearLayoutManager {
        private Context mContext;

        /**
         * Used as-is as milliseconds per pixel, not per inch. setSmoothScrollFast changes it.
         */
        private float MILLISECONDS_PER_INCH = 0.3f;

        public SmoothLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
            this.mContext = context;
        }

        @Override
        public boolean canScrollHorizontally() {
            return getItemCount() > 1 && super.canScrollHorizontally();
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            // 到指定位置的滚动控制
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return SmoothLayoutManager.this.MILLISECONDS_PER_INCH;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
