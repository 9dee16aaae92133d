/*
 * A RecyclerView fixed to a horizontal LinearLayoutManager that can save and restore its scroll
 * position through two caller-owned ValueHolder objects. When a scroll comes to rest, the listener
 * writes the adapter position of the first attached child, and that child's left edge minus its
 * start margin, into the holders. setPositionAndOffset hands in the holders and scrolls to their
 * values at once. Since only references are kept, callers can store the holders with their data
 * and restore the position when the view is rebound.
 */
package com.huawei.reader.hrcontent.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ValueHolder;

/**
 * 常用代码封装的HorizontalRecyclerView，封装了常用的LinearLayoutManager的水平滑动布局
 */
public class HorizontalRecyclerView extends RecyclerView {
    /**
     * Built by the overridable createLayoutManager so subclasses can supply their own manager; the
     * public setLayoutManager throws, keeping this field the manager in use.
     */
    public LinearLayoutManager layoutManager;

    // 记录第一个可见View的位置，用于恢复滚动位置
    public ValueHolder<Integer> positionHolder;

    // 滚动的时候，记录滚动的位移值
    public ValueHolder<Integer> offsetHolder;

    public HorizontalRecyclerView(Context context) {
        super(context);
        initView();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        layoutManager = createLayoutManager();
        // Calls the superclass directly because this class's own setLayoutManager override throws.
        super.setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    // 仅空闲的时候计算偏移位置
                    return;
                }
                // Nothing is recorded until setPositionAndOffset has supplied the holders.
                if (positionHolder == null || offsetHolder == null) {
                    return;
                }
                // Child 0 is the first attached view and may be partly scrolled out, so its left
                // edge can be negative.
                View firstView = layoutManager.getChildAt(0);
                if (firstView != null) {
                    positionHolder.setData(layoutManager.getPosition(firstView));
                    int start = 0;
                    ViewGroup.LayoutParams lp = firstView.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        start = ((ViewGroup.MarginLayoutParams) lp).getMarginStart();
                    }
                    // Example: a child at left -30 with start margin 16 stores offset -46, the
                    // place where its margin begins.
                    offsetHolder.setData(firstView.getLeft() - start);
                } else {
                    // With no children both holders are cleared, so the next restore works from
                    // empty holders.
                    positionHolder.setData(null);
                    offsetHolder.setData(null);
                }
            }
        });

        // 不接管焦点
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Rejected so that the layoutManager field cannot drift from the manager actually
        // attached.
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * 相关数据设置了定位和偏移之后调用，可以用于恢复控件状态
     *
     * @param positionHolder 记录第一个可见View在数据列表中的位置
     * @param offsetHolder   记录第一个可见View距离ContentView的位移值
     * @param contentMargin  偏移值为负时改用的偏移值
     */
    public void setPositionAndOffset(ValueHolder<Integer> positionHolder, ValueHolder<Integer> offsetHolder,
        int contentMargin) {
        this.positionHolder = positionHolder;
        this.offsetHolder = offsetHolder;
        if (positionHolder == null || offsetHolder == null) {
            return;
        }
        if (positionHolder.getData() != null) {
            // A negative offset means the first view was partly out of sight; the restore moves to
            // the next item placed at contentMargin. Example: position 3, offset -20,
            // contentMargin 16 restores to position 4 at offset 16.
            if (this.offsetHolder.getData(0) < 0) {
                // 偏移值为负时，定位到下一个位置
                this.positionHolder.setData(this.positionHolder.getData(0) + 1);
                this.offsetHolder.setData(contentMargin);
            }
        }
        Integer position = this.positionHolder.getData(0);
        Integer offset = this.offsetHolder.getData(0);
        // The scroll runs on every call with non-null holders, also when nothing has been recorded
        // yet.
        layoutManager.scrollToPositionWithOffset(position, offset);
    }
}
