// Stand-in for the daimajia AndroidSwipeLayout widget SwipeLayout: a FrameLayout whose last child (the
// surface) is dragged to the left to uncover the child below it (the bottom view, such as a delete button) and
// snaps open or closed on release; its swipe listeners hear when it starts and ends opening or closing.
// The short name a is the one the callers use for addSwipeListener.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum Status { Middle, Open, Close }

    /** Told about the open and close of a swipe layout. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.max(-dragDistance(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return dragDistance();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > dragDistance() / 2);
                settle(open);
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                dispatchStatus();
            }
        });
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    /** Same as {@link #addSwipeListener(SwipeListener)}. */
    public void a(SwipeListener listener) {
        addSwipeListener(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null || surface.getLeft() == getPaddingLeft()) {
            return Status.Close;
        }
        return surface.getLeft() == getPaddingLeft() - dragDistance() ? Status.Open : Status.Middle;
    }

    public void open() {
        settle(true);
    }

    public void close() {
        settle(false);
    }

    private int dragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void settle(boolean open) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int left = open ? getPaddingLeft() - dragDistance() : getPaddingLeft();
        if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(left - surface.getLeft());
            dispatchStatus();
        }
    }

    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status == lastStatus) {
            return;
        }
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (status == Status.Middle) {
            for (SwipeListener listener : listeners) {
                if (lastStatus == Status.Close) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            }
        } else {
            for (SwipeListener listener : listeners) {
                if (status == Status.Open) {
                    if (lastStatus == Status.Close) {
                        listener.onStartOpen(this);
                    }
                    listener.onOpen(this);
                } else {
                    if (lastStatus == Status.Open) {
                        listener.onStartClose(this);
                    }
                    listener.onClose(this);
                }
            }
        }
        lastStatus = status;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View bottom = getBottomView();
        if (bottom != null) {
            // the bottom view sits at the right edge, under the surface
            int right = r - l - getPaddingRight();
            bottom.layout(right - bottom.getMeasuredWidth(), bottom.getTop(), right, bottom.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && lastStatus == Status.Open) {
            surface.offsetLeftAndRight(getPaddingLeft() - dragDistance() - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
