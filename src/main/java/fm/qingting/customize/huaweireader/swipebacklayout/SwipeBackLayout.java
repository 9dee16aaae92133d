package fm.qingting.customize.huaweireader.swipebacklayout;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content so that dragging it from a tracked edge slides the page away.
 * Unlike the reader's own swipe-back layout, this one also follows the top and bottom edges: the
 * full-screen player is pulled down from the top (edge 4) to close. Released past the scroll
 * threshold, or flung away from the edge, the page slides out and the activity finishes.
 * Listeners hear the drag state, the first edge touch and the crossing of the threshold.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    public static final int EDGE_TOP = ViewDragHelper.EDGE_TOP;

    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_TOP | EDGE_BOTTOM;

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;

    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;

    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private static final int FULL_ALPHA = 255;

    /**
     * Hears the drag of the page: its state with the part of the page moved out (0 to 1), the
     * edge first touched, and the moment the drag passes the scroll threshold.
     */
    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final ViewDragHelper dragHelper;

    private final List<SwipeListener> listeners = new ArrayList<>();

    private final Rect tmpRect = new Rect();

    private Activity activity;

    private View contentView;

    private boolean enable = true;

    private int edgeFlag = EDGE_LEFT;

    private int trackingEdge;

    private float scrollThreshold = DEFAULT_SCROLL_THRESHOLD;

    private float scrollPercent;

    private float scrimOpacity;

    private int scrimColor = DEFAULT_SCRIM_COLOR;

    private Drawable shadow;

    private int contentLeft;

    private int contentTop;

    private boolean inLayout;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        float density = context.getResources().getDisplayMetrics().density;
        // Flings slower than 400 dp/s do not count as a throw away from the edge.
        dragHelper.setMinVelocity(400 * density);
        setEdgeTrackingEnabled(EDGE_LEFT);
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
        setContentView(decorChild);
        decor.addView(this);
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * Edges, any mix of EDGE_LEFT (1), EDGE_RIGHT (2), EDGE_TOP (4) and EDGE_BOTTOM (8), from
     * which a swipe may start.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlag = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Size in pixels of the zone along the tracked edges in which a swipe may start.
     */
    public void setEdgeSize(int size) {
        dragHelper.setEdgeSize(size);
    }

    public void setScrimColor(int color) {
        this.scrimColor = color;
        invalidate();
    }

    /**
     * Part of the page, from 0 to 1, past which a released swipe finishes the activity.
     */
    public void setScrollThresHold(float threshold) {
        if (threshold >= 1.0f || threshold <= 0) {
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        }
        this.scrollThreshold = threshold;
    }

    public void setShadow(Drawable shadow) {
        this.shadow = shadow;
        invalidate();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Slides the page out towards the side opposite the tracked edge, without a gesture; the
     * activity finishes when the page has left.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            finishActivity();
            return;
        }
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        int left = 0;
        int top = 0;
        if ((edgeFlag & EDGE_LEFT) != 0) {
            left = width + (shadow == null ? 0 : shadow.getIntrinsicWidth()) + 10;
            trackingEdge = EDGE_LEFT;
        } else if ((edgeFlag & EDGE_RIGHT) != 0) {
            left = -width - (shadow == null ? 0 : shadow.getIntrinsicWidth()) - 10;
            trackingEdge = EDGE_RIGHT;
        } else if ((edgeFlag & EDGE_TOP) != 0) {
            top = height + 10;
            trackingEdge = EDGE_TOP;
        } else if ((edgeFlag & EDGE_BOTTOM) != 0) {
            top = -height - 10;
            trackingEdge = EDGE_BOTTOM;
        }
        dragHelper.smoothSlideViewTo(contentView, left, top);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Multi-touch events may name a pointer that the helper has already dropped.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        inLayout = true;
        if (contentView != null) {
            contentView.layout(contentLeft, contentTop, contentLeft + contentView.getMeasuredWidth(),
                contentTop + contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == contentView;
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (drawContent && scrimOpacity > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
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
        if ((trackingEdge & EDGE_LEFT) != 0) {
            shadow.setBounds(tmpRect.left - shadow.getIntrinsicWidth(), tmpRect.top, tmpRect.left, tmpRect.bottom);
        } else if ((trackingEdge & EDGE_RIGHT) != 0) {
            shadow.setBounds(tmpRect.right, tmpRect.top, tmpRect.right + shadow.getIntrinsicWidth(), tmpRect.bottom);
        } else if ((trackingEdge & EDGE_TOP) != 0) {
            shadow.setBounds(tmpRect.left, tmpRect.top - shadow.getIntrinsicHeight(), tmpRect.right, tmpRect.top);
        } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
            shadow.setBounds(tmpRect.left, tmpRect.bottom, tmpRect.right, tmpRect.bottom + shadow.getIntrinsicHeight());
        }
        shadow.setAlpha((int) (scrimOpacity * FULL_ALPHA));
        shadow.draw(canvas);
    }

    private void drawScrim(Canvas canvas, View child) {
        int baseAlpha = (scrimColor & 0xff000000) >>> 24;
        int alpha = (int) (baseAlpha * scrimOpacity);
        int color = alpha << 24 | (scrimColor & 0xffffff);
        canvas.save();
        if ((trackingEdge & EDGE_LEFT) != 0) {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        } else if ((trackingEdge & EDGE_RIGHT) != 0) {
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        } else if ((trackingEdge & EDGE_TOP) != 0) {
            canvas.clipRect(0, 0, getWidth(), child.getTop());
        } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
            canvas.clipRect(0, child.getBottom(), getWidth(), getHeight());
        }
        canvas.drawColor(color);
        canvas.restore();
    }

    @Override
    public void computeScroll() {
        scrimOpacity = 1 - scrollPercent;
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean overThresholdNotified;

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            boolean edgeTouched = dragHelper.isEdgeTouched(edgeFlag, pointerId);
            if (edgeTouched) {
                if (dragHelper.isEdgeTouched(EDGE_LEFT, pointerId)) {
                    trackingEdge = EDGE_LEFT;
                } else if (dragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)) {
                    trackingEdge = EDGE_RIGHT;
                } else if (dragHelper.isEdgeTouched(EDGE_TOP, pointerId)) {
                    trackingEdge = EDGE_TOP;
                } else if (dragHelper.isEdgeTouched(EDGE_BOTTOM, pointerId)) {
                    trackingEdge = EDGE_BOTTOM;
                }
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onEdgeTouch(trackingEdge);
                }
                overThresholdNotified = false;
            }
            return child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return edgeFlag & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return edgeFlag & (EDGE_TOP | EDGE_BOTTOM);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if ((trackingEdge & EDGE_LEFT) != 0) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            }
            if ((trackingEdge & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if ((trackingEdge & EDGE_TOP) != 0) {
                return Math.min(child.getHeight(), Math.max(top, 0));
            }
            if ((trackingEdge & EDGE_BOTTOM) != 0) {
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int shadowWidth = shadow == null ? 0 : shadow.getIntrinsicWidth();
            int shadowHeight = shadow == null ? 0 : shadow.getIntrinsicHeight();
            if ((trackingEdge & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
                scrollPercent = Math.abs((float) left / (contentView.getWidth() + shadowWidth));
            } else {
                scrollPercent = Math.abs((float) top / (contentView.getHeight() + shadowHeight));
            }
            contentLeft = left;
            contentTop = top;
            invalidate();
            if (scrollPercent < scrollThreshold && overThresholdNotified) {
                overThresholdNotified = false;
            }
            if (dragHelper.getViewDragState() == STATE_DRAGGING && scrollPercent >= scrollThreshold
                && !overThresholdNotified) {
                overThresholdNotified = true;
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollOverThreshold();
                }
            }
            if (scrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int childWidth = releasedChild.getWidth();
            int childHeight = releasedChild.getHeight();
            int shadowWidth = shadow == null ? 0 : shadow.getIntrinsicWidth();
            int shadowHeight = shadow == null ? 0 : shadow.getIntrinsicHeight();
            int left = 0;
            int top = 0;
            if ((trackingEdge & EDGE_LEFT) != 0) {
                left = xvel > 0 || (xvel == 0 && scrollPercent > scrollThreshold) ? childWidth + shadowWidth + 10 : 0;
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || (xvel == 0 && scrollPercent > scrollThreshold) ? -(childWidth + shadowWidth + 10) : 0;
            } else if ((trackingEdge & EDGE_TOP) != 0) {
                top = yvel > 0 || (yvel == 0 && scrollPercent > scrollThreshold) ? childHeight + shadowHeight + 10 : 0;
            } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
                top = yvel < 0 || (yvel == 0 && scrollPercent > scrollThreshold) ? -(childHeight + shadowHeight + 10) : 0;
            }
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
