/*
 * Extends RecyclerView to cap fling speed and, on each touch, report through two APP flags whether
 * a horizontal drag is pushing past an end of the list. A down event clears both flags. Each move
 * compares the new x with lastX and raises at most one flag. The test reads currIndex and
 * isScrolling, which this class never changes itself, so callers must keep them current through
 * the setters. The same edge test runs when events are intercepted and when they are handled.
 */
package com.torbedor.iReader.ui.view.themeDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;

public class GalleryRecyclerView extends RecyclerView {
    /**
     * Speed cap in pixels per second, applied to each axis before the fling reaches RecyclerView.
     */
    public static final int MAX_FLING_VELOCITY = 8000;
    public int currIndex = 0;
    public boolean isScrolling = false;
    /**
     * X of the previous touch event, used to get the step between moves.
     */
    public float lastX;

    public GalleryRecyclerView(Context context) {
        super(context);
    }

    public GalleryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GalleryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Clamping keeps each axis's direction while bounding its speed, so a fling of (12000,
        // -300) goes on as (8000, -300).
        velocityX = clampFlingVelocity(velocityX);
        velocityY = clampFlingVelocity(velocityY);
        return super.fling(velocityX, velocityY);
    }

    /**
     * Positive values are capped at the maximum and zero or negative ones at its negative, so
     * -9500 becomes -8000 and 0 stays 0.
     */
    private int clampFlingVelocity(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, MAX_FLING_VELOCITY);
        }
        return Math.max(velocity, -MAX_FLING_VELOCITY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float moveX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录一下做标记
                APP.setEnableScrollToLeft(false);
                APP.setEnableScrollToRight(false);
                lastX = moveX;
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left: lastX 300 and x 280 give dx 20.
                int dx = (int) (lastX - moveX);
                lastX = moveX;
                boolean isScrollToLeft = false;
                boolean isScrollToRight = false;
                // At the first item, idle, with the finger moving right (dx < 0), the drag is past
                // the start.
                if (currIndex == 0 && isScrolling == false && dx < 0) {
                    isScrollToRight = true;
                } else if (getAdapter() != null && (getAdapter().getItemCount() == 1 || currIndex == (getAdapter().getItemCount() - 1) && isScrolling == false && dx > 0)) {
                    // && binds tighter than ||, so with an adapter of one item this branch is
                    // taken on any move the first branch skips, whatever dx or isScrolling.
                    // Otherwise it needs the last item, idle, and dx > 0.
                    isScrollToLeft = true;
                }
                // Both flags are written on every move, so a flag raised earlier is dropped as
                // soon as its condition stops holding.
                APP.setEnableScrollToLeft(isScrollToLeft);
                APP.setEnableScrollToRight(isScrollToRight);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录一下做标记
                APP.setEnableScrollToLeft(false);
                APP.setEnableScrollToRight(false);
                lastX = moveX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Unlike the intercept path, lastX is not advanced here; the assignment after the
                // switch does it for every action.
                int dx = (int) (lastX - moveX);
                boolean isScrollToLeft = false;
                boolean isScrollToRight = false;
                if (currIndex == 0 && isScrolling == false && dx < 0) {
                    isScrollToRight = true;
                } else if (getAdapter() != null && (getAdapter().getItemCount() == 1 || currIndex == (getAdapter().getItemCount() - 1) && isScrolling == false && dx > 0)) {
                    isScrollToLeft = true;
                }
                APP.setEnableScrollToLeft(isScrollToLeft);
                APP.setEnableScrollToRight(isScrollToRight);
                break;
        }
        lastX = moveX;
        return super.onTouchEvent(event);
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public void setIsScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }
}
