/*
 * Keeps a horizontally scrolling list from losing its drags to the views around it. Each touch
 * compares the finger's raw displacement from the ACTION_DOWN point. When horizontal movement is
 * at least as large as vertical, the parent is told not to intercept and scrolling is disabled on
 * the nearest SlideBottomListenerScrollView ancestor. When vertical movement wins, or the gesture
 * ends, both are released. A gesture detector also blocks interception on every scroll it detects.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 水平滑动时不允许父布局拦截事件
 */
public class DisallowInterceptTouchWhenHorScrollRecyclerView extends RecyclerView {

    /**
     * When false, touches go straight to RecyclerView and the parent is not told anything.
     */
    public boolean interceptEnabled = true;

    /**
     * Nearest ancestor of this type, found in a posted task; it stays null if there is none, and
     * then the enable and disable helpers do nothing.
     */
    public SlideBottomListenerScrollView parentScrollView;

    public GestureDetectorCompat gestureDetector;

    public int startX;

    public int startY;

    public DisallowInterceptTouchWhenHorScrollRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public DisallowInterceptTouchWhenHorScrollRecyclerView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DisallowInterceptTouchWhenHorScrollRecyclerView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Walks up the parent chain, keeps the first match and stops at the root.
     */
    private void findParentScrollView() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof SlideBottomListenerScrollView) {
                parentScrollView = (SlideBottomListenerScrollView) parent;
                return;
            }
            parent = parent.getParent();
        }
    }

    private void disableParentScroll() {
        if (parentScrollView != null) {
            parentScrollView.setScrollEnable(false);
        }
    }

    private void enableParentScroll() {
        if (parentScrollView != null) {
            parentScrollView.setScrollEnable(true);
        }
    }

    private void init() {
        setNestedScrollingEnabled(false);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                disallowParentIntercept();
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        // Posted so the ancestor search runs once the view is in its hierarchy, not during
        // construction.
        post(this::findParentScrollView);
    }

    private void setStartPoint(int x, int y) {
        this.startX = x;
        this.startY = y;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!interceptEnabled) {
            return super.dispatchTouchEvent(event);
        }

        int eventAction = event.getActionMasked();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Raw screen coordinates keep the start point independent of this view's own position and
        // scrolling.
        if (eventAction == MotionEvent.ACTION_DOWN) {
            setStartPoint(rawX, rawY);
        }

        gestureDetector.onTouchEvent(event);
        // Up, cancel and pointer events release the parent, so the next gesture starts unlocked.
        if (eventAction != MotionEvent.ACTION_MOVE && eventAction != MotionEvent.ACTION_DOWN) {
            allowParentIntercept();
            enableParentScroll();
        } else {
            // Ties count as horizontal: on ACTION_DOWN both deltas are 0, so the parent is locked
            // from the start. Example: after a down at (100, 200), a move to (130, 210) gives 30
            // against 10 and keeps the lock, while a move to (105, 240) gives 5 against 40 and
            // releases it.
            if (Math.abs(rawX - startX) < Math.abs(rawY - startY)) {
                allowParentIntercept();
                enableParentScroll();
            } else {
                disallowParentIntercept();
                disableParentScroll();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Disallow parent intercept
     */
    public void disallowParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Allow parent intercept
     */
    public void allowParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(false);
    }
}
