/*
 * An abstract horizontal carousel that owns its adapter and item list, while subclasses supply
 * item views, binding and the number of items that fit on one screen. With looping on and more
 * items than one screen, the adapter reports Integer.MAX_VALUE items and maps each position to
 * real data by modulo. fillData then starts in the middle so the list can scroll both ways. Item
 * width, edge margins and spacing are applied on each bind through layout params and an item
 * decoration, and a HorizontalSnapHelper is attached in the constructor. The layout manager sets
 * smooth-scroll speed through a per-pixel time value.
 */
package com.huawei.reader.hrcontent.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;

/**
 * 通用的边滑边看的RecyclerView视图，支持无限循环
 */
public abstract class SideSlipRecyclerView<T> extends HorizontalRecyclerView {
    /**
     * Attached in the constructor through super.setAdapter; this class's own setAdapter only logs,
     * so outside adapters are ignored.
     */
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public final List<T> items;

    /**
     * Assigned by createLayoutManager while the superclass constructor runs; the field has no
     * initializer, so that value is not overwritten once this class's constructor body begins.
     */
    public ScrollSpeedLayoutManager layoutManager;

    public boolean loop;

    public int itemWidth;

    public int edgeMargin;

    public int itemSpacing;

    public SideSlipRecyclerView(Context context) {
        super(context);
        this.items = new ArrayList<>();
        adapter = new ItemAdapter();
        super.setAdapter(adapter);
        addItemDecoration(new ItemSpacingDecoration());
        attachSnapHelper();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // 循环支持往两边滚动
        return (loop && items.size() > getShowPageCount()) || super.canScrollHorizontally(direction);
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        layoutManager = new ScrollSpeedLayoutManager(getContext());
        return layoutManager;
    }

    /**
     * 填充数据
     *
     * @param dataList    数据列表
     * @param loop        是否循环
     * @param itemWidth   item的宽度
     * @param edgeMargin  两个边缘的边距，用于第一个和最后一个view
     * @param itemSpacing 内部item之间的间距
     */
    public void fillData(List<T> dataList, boolean loop, int itemWidth, int edgeMargin, int itemSpacing) {
        // The list is cleared and refilled from dataList; a null or empty list leaves it empty.
        this.items.clear();
        if (CollectionUtils.isNotEmpty(dataList)) {
            this.items.addAll(dataList);
        }
        this.loop = loop;
        this.itemWidth = itemWidth;
        this.edgeMargin = edgeMargin;
        this.itemSpacing = itemSpacing;
        // The adapter is notified before scrolling so the new count, possibly Integer.MAX_VALUE,
        // applies to the scroll target.
        adapter.notifyDataSetChanged();

        if (items.size() > 0) {
            if (loop && items.size() > getShowPageCount()) {
                // 从中间位置的第一个数据开始，两侧都可以循环滚动
                getLayoutManager().scrollToPositionWithOffset(
                    Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % items.size(), edgeMargin);
            } else {
                // Posted so the scroll runs after the data-change handling.
                post(this::scrollToStart);
            }
        }
    }

    private void scrollToStart() {
        scrollToPosition(0);
    }

    /**
     * 获取当前滚动的位置，求余，得到真实的数据位置
     *
     * @param position 传入的位置
     * @return 实际的数据
     */
    public T getItem(int position) {
        // An empty list returns null here, since the modulo below would divide by zero.
        if (items.size() == 0) {
            return null;
        }
        return items.get(position % items.size());
    }

    /**
     * 获取当前对应的真实的数据大小
     *
     * @return 数据长度
     */
    public int getRealSize() {
        return items.size();
    }

    /**
     * 粘贴对齐方式，这里仅实现了边滑边看的粘贴对齐。
     */
    public void attachSnapHelper() {
        new HorizontalSnapHelper().attachToRecyclerView(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Logger.w("Content_SideSlipRecyclerView", "setAdapter unsupported!!!");
    }

    /**
     * 返回一屏显示的item数目
     *
     * @return 显示的页数
     */
    public abstract int getShowPageCount();

    /**
     * 返回View的类型，为了显示不同的布局
     *
     * @param position 位置
     * @return View类型
     */
    public int getViewType(int position) {
        return 0;
    }

    /**
     * 仅显示一页时，返回item之后的偏移是否使用item间距，否则使用边缘边距
     *
     * @return 是否使用间距
     */
    public boolean shouldUseSpacing() {
        return true;
    }

    /**
     * 加快平滑滚动的速度
     */
    public void setSmoothScrollFast() {
        if (layoutManager != null) {
            // Lower values mean less time per pixel: 0.1 against the default 0.3 makes smooth
            // scrolls about three times faster. Smooth scrolls started after the change use the
            // new value.
            layoutManager.scrollSpeed = 0.1f;
        }
    }

    /**
     * 根据不同的数据类型，返回不同的布局
     *
     * @param parent   ViewGroup类型的父布局
     * @param viewType View类型
     * @return View布局
     */
    @NonNull
    public abstract View onCreateItemView(@NonNull ViewGroup parent, int viewType);

    /**
     * 子类的绑定函数，这里将其转换为实际的类型，并显示实际的数据
     *
     * @param view     onCreateItemView返回的布局
     * @param data     实际值
     * @param position 实际位置
     */
    public abstract void onBindItemView(@NonNull View view, T data, int position);

    public static final class ScrollSpeedLayoutManager extends LinearLayoutManager {
        /**
         * Milliseconds per pixel returned from calculateSpeedPerPixel.
         */
        public float scrollSpeed = 0.3f;

        public final Context context;

        public ScrollSpeedLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
            this.context = context;
        }

        @Override
        public boolean canScrollHorizontally() {
            // 仅一个的时候不支持滑动
            return getItemCount() > 1 && super.canScrollHorizontally();
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller is made on each call, so it reads the current scrollSpeed.
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(
                context) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // 返回滑过1像素所需时间
                    return scrollSpeed;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * 绑定数据
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public boolean looping;

        @Override
        public int getItemCount() {
            // 数量超过一屏且开启循环时，无限循环
            int size = items.size();
            // looping is set as a side effect of getItemCount and read in onBindViewHolder, so
            // binding relies on the count having been queried first.
            if (size > getShowPageCount() && loop) {
                looping = true;
                return Integer.MAX_VALUE;
            }
            looping = false;
            return size;
        }

        @Override
        public int getItemViewType(int position) {
            return SideSlipRecyclerView.this.getViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Maps the adapter position to the real data index.
            int count = position % getRealSize();
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            lp.width = itemWidth;
            lp.topMargin = lp.bottomMargin = ResourceUtils.getDimensionPixelSize(holder.itemView.getContext(),
                R.dimen.reader_margin_xs);

            // In loop mode there is no real first or last item, so edge margins are dropped and
            // fillData's scroll offset supplies the leading gap.
            if (looping) {
                lp.setMarginStart(0);
                lp.setMarginEnd(0);
            } else {
                lp.setMarginStart(count == 0 ? edgeMargin : 0);
                // The decoration adds a trailing gap after every item, so the last item's end
                // margin is reduced by itemSpacing. Example: edgeMargin 24 and itemSpacing 8 give
                // margin 16 plus an 8 gap, 24 in all.
                lp.setMarginEnd(count == getRealSize() - 1 ? edgeMargin - itemSpacing : 0);
            }
            onBindItemView(holder.itemView, items.get(count), count);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView = onCreateItemView(viewGroup, viewType);
            // onBindViewHolder casts to RecyclerView.LayoutParams, so any other kind is replaced
            // with wrap-content params.
            if (!(itemView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }
    }

    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(
                @NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The gap placed on each item's trailing side.
            int bottom;
            // 支持一个View展示左右边缘的间距
            if (getShowPageCount() == 1) {
                // With one item per screen, subclasses choose between itemSpacing and edgeMargin
                // through shouldUseSpacing.
                if (shouldUseSpacing()) {
                    bottom = itemSpacing;
                } else {
                    bottom = edgeMargin;
                }
            } else {
                bottom = itemSpacing;
            }
            // 区分RTL布局
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                // In RTL the trailing side is the left, so the gap goes into the left inset.
                outRect.set(bottom, 0, 0, 0);
            } else {
                outRect.set(0, 0, bottom, 0);
            }
        }
    }
}
