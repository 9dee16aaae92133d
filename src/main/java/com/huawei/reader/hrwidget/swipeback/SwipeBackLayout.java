package com.huawei.reader.hrwidget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that dragging it from the left (or, for right-to-left layouts,
 * the right) edge slides the page away; released past the scroll threshold, the page slides out
 * and the listener finishes the activity. The page behind shows through a scrim.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Swipe from the left edge.
     */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * Swipe from the right edge.
     */
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    private static final int FULL_ALPHA = 255;

    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    /**
     * Told when a swipe has moved the page out, so that the activity can finish.
     */
    public interface SwipeBackListener {
        void onSwipeBack();
    }

    private final ViewDragHelper dragHelper;

    private final Rect tmpRect = new Rect();

    private View contentView;

    private Activity activity;

    private SwipeBackListener swipeBackListener;

    private boolean enableGesture = true;

    private int trackingEdge = EDGE_LEFT;

    private int resultEdge = EDGE_LEFT;

    private float scrollThreshold = DEFAULT_SCROLL_THRESHOLD;

    private float scrollPercent;

    private int scrimColor = 0x99000000;

    private Drawable shadow;

    private int contentLeft;

    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(trackingEdge);
    }

    /**
     * Moves the activity's content into this layout and this layout into the window.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setSwipeBackListener(SwipeBackListener swipeBackListener) {
        this.swipeBackListener = swipeBackListener;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /**
     * Edge, EDGE_LEFT (1) or EDGE_RIGHT (2), from which a swipe starts.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.trackingEdge = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Edge, EDGE_LEFT (1) or EDGE_RIGHT (2), that the swipe leaves from; the page slides out
     * towards the opposite side.
     */
    public void setEdgeResult(int edgeFlags) {
        this.resultEdge = edgeFlags;
    }

    /**
     * Width in pixels of the edge zone in which a swipe may start.
     */
    public void setEdgeSize(int size) {
        dragHelper.setEdgeSize(size);
    }

    public void setScrimColor(int color) {
        this.scrimColor = color;
        invalidate();
    }

    /**
     * Part of the width, from 0 to 1, past which a released swipe finishes the page.
     */
    public void setScrollThresHold(float threshold) {
        if (threshold < 0f || threshold >= 1f) {
            throw new IllegalArgumentException("threshold must be in [0, 1)");
        }
        this.scrollThreshold = threshold;
    }

    /**
     * Shadow drawn beside the page edge that the swipe pulls, and the edge it belongs to.
     */
    public void setShadow(Drawable shadow, int edgeFlag) {
        this.shadow = shadow;
        setEdgeResult(edgeFlag);
        invalidate();
    }

    /**
     * Slides the page out without a gesture, then tells the listener.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            notifySwipeBack();
            return;
        }
        int width = contentView.getWidth();
        int left = resultEdge == EDGE_RIGHT ? -width : width;
        finishing = true;
        dragHelper.smoothSlideViewTo(contentView, left, 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0f && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return result;
    }

    private void drawShadow(Canvas canvas, View child) {
        if (shadow == null) {
            return;
        }
        child.getHitRect(tmpRect);
        int shadowWidth = Math.max(shadow.getIntrinsicWidth(), 0);
        if (resultEdge == EDGE_RIGHT) {
            shadow.setBounds(tmpRect.right, tmpRect.top, tmpRect.right + shadowWidth, tmpRect.bottom);
        } else {
            shadow.setBounds(tmpRect.left - shadowWidth, tmpRect.top, tmpRect.left, tmpRect.bottom);
        }
        shadow.setAlpha((int) ((1 - scrollPercent) * FULL_ALPHA));
        shadow.draw(canvas);
    }

    private void drawScrim(Canvas canvas, View child) {
        int baseAlpha = (scrimColor & 0xff000000) >>> 24;
        int alpha = (int) (baseAlpha * (1 - scrollPercent));
        if (alpha <= 0) {
            return;
        }
        int color = alpha << 24 | (scrimColor & 0xffffff);
        canvas.save();
        if (resultEdge == EDGE_RIGHT) {
            canvas.clipRect(child.getRight(), 0, getWidth(), getHeight());
        } else {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        }
        canvas.drawColor(color);
        canvas.restore();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void notifySwipeBack() {
        if (swipeBackListener != null) {
            swipeBackListener.onSwipeBack();
        } else if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean edgeTouched;

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            boolean touched = dragHelper.isEdgeTouched(trackingEdge, pointerId);
            if (touched) {
                edgeTouched = true;
            }
            return child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (resultEdge == EDGE_RIGHT) {
                return Math.max(-child.getWidth(), Math.min(left, 0));
            }
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return 0;
        }

        private boolean isFinishingNotified;

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = changedView.getWidth() == 0 ? 0f
                : Math.abs((float) left / changedView.getWidth());
            invalidate();
            if (scrollPercent >= 1f && !isFinishingNotified) {
                isFinishingNotified = true;
                notifySwipeBack();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int finalLeft = 0;
            boolean passed = scrollPercent > scrollThreshold;
            if (resultEdge == EDGE_RIGHT) {
                if (xvel < 0 || (xvel == 0 && passed)) {
                    finalLeft = -width;
                }
            } else if (xvel > 0 || (xvel == 0 && passed)) {
                finalLeft = width;
            }
            dragHelper.settleCapturedViewAt(finalLeft, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                edgeTouched = false;
                if (finishing && !isFinishingNotified) {
                    isFinishingNotified = true;
                    notifySwipeBack();
                }
            }
        }
    }
}
