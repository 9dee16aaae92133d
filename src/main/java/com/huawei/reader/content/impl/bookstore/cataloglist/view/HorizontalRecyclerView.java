/*
 * A horizontal RecyclerView whose layout manager is fixed at construction and whose scroll
 * position is saved to and restored from holders supplied by the caller. init installs the manager
 * from createLayoutManager and adds a scroll listener. Whenever scrolling goes idle, the listener
 * writes the adapter position of the first attached child, and its left edge minus its start
 * margin, into the holders passed to setPositionAndOffset. setPositionAndOffset registers those
 * holders and scrolls to the values they already hold, so a rebound view reappears where the
 * previous one stopped.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.detail.base.view.DisallowInterceptTouchWhenHorScrollRecyclerView;
import com.huawei.reader.listen.R;

import unnamed.DataHolder2;
import unnamed.ResUtils;

/**
 * 支持水平滚动的RecyclerView
 */
public class HorizontalRecyclerView extends DisallowInterceptTouchWhenHorScrollRecyclerView {
    // Horizontal layout
    private LinearLayoutManager layoutManager;

    // Records first item's position
    private DataHolder2<Integer> positionHolder;

    // Records first item's offset
    private DataHolder2<Integer> offsetHolder;

    /**
     * @param context
     *            Application context
     */
    public HorizontalRecyclerView(Context context) {
        super(context);
        init();
    }

    /**
     * @param context
     *            Application context
     * @param attrs
     *            Attribute
     */
    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param context
     *            Application context
     * @param attrs
     *            Attribute
     * @param defStyleAttr
     *            defStyle
     */
    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns the manager set in init, typed as LinearLayoutManager; set by every constructor.
     */
    @NonNull
    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Create Layout manage, it can be rewrite
     * @return LayoutManager
     */
    public LinearLayoutManager createLayoutManager() {
        // Called from init during construction, so an override runs before the subclass's own
        // field initialisers.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    private void init() {
        layoutManager = createLayoutManager();
        // Goes to the superclass setter because this class's own setLayoutManager throws.
        super.setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Records only when scrolling has stopped and both holders have been supplied.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || positionHolder == null || offsetHolder == null) {
                    return;
                }

                LayoutManager mLayoutManager = layoutManager;
                // Takes the first attached child; its adapter position becomes the saved position.
                View leftView = mLayoutManager.getChildAt(0);
                if (leftView != null) {
                    positionHolder.setData(layoutManager.getPosition(leftView));

                    ViewGroup.LayoutParams params = leftView.getLayoutParams();
                    int leftMargin = 0;
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        leftMargin = ((ViewGroup.MarginLayoutParams) params).getMarginStart();
                    }
                    // Offset is the left edge minus the start margin: a child scrolled to left -50
                    // with a 16px start margin stores -66.
                    offsetHolder.setData(leftView.getLeft() - leftMargin);
                } else {
                    // With no attached child, both holders are cleared to null.
                    positionHolder.setData(null);
                    offsetHolder.setData(null);
                }
            }
        });
        setFocusable(false);
        setFocusableInTouchMode(false);
        setDisallowInterceptorTouch(false);
    }

    /**
     * whether disallow parent intercept Touch
     * @param disallow true or false
     */
    public void setDisallowInterceptorTouch(boolean disallow) {
        // Writes the inherited interceptEnabled flag; init sets it to false.
        this.interceptEnabled = disallow;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The layout manager comes only from createLayoutManager, so any replacement is rejected.
        throw new UnsupportedOperationException();
    }

    /**
     * Setting Postion and Offset
     * @param positionHolder Postion
     * @param offsetHolder Offset
     */
    public void setPositionAndOffset(@NonNull DataHolder2<Integer> positionHolder,
        @NonNull DataHolder2<Integer> offsetHolder) {
        this.positionHolder = positionHolder;
        this.offsetHolder = offsetHolder;
        // Reads both holders with getData(0) and scrolls there at once; the scroll listener later
        // overwrites the same holders on each idle.
        Integer position = positionHolder.getData(0);
        Integer offset = this.offsetHolder.getData(0);
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Avoid slides when a view scrolls to the halfway
     *
     * @param position
     *            Position need snap
     * @param offset
     *            Offset need snap
     */
    public void trySnap(@NonNull DataHolder2<Integer> position, @NonNull DataHolder2<Integer> offset) {
        // Nothing to adjust when no position has been recorded.
        if (position.getData() == null) {
            return;
        }

        // A negative offset means the first item sits partly off the start, so the saved state
        // moves to the next item with reader_margin_l as its offset: position 3 at -40 becomes
        // position 4.
        if (offset.getData(0) < 0) {
            position.setData(position.getData(0) + 1);
            offset.setData(ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l));
        }
    }
}
