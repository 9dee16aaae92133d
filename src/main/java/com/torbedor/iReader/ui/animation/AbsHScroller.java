/*
 * Supplies shared touch and scroll handling for horizontal pagers built on a ViewGroup.
 * onInterceptTouchEvent decides from a drag's length and angle whether to take over a gesture.
 * onTouchEvent then scrolls the content by each finger step and, on release, hands control to the
 * subclass through canScroll and onTouchRelease. Settling runs through the Scroller: startHScroll
 * or startVScroll start it and invalidate, and computeScroll advances the scroll position each
 * frame until the animation finishes. lastTouchX, scrollState and the two points are shared by the
 * intercept and touch paths.
 */
package com.torbedor.iReader.ui.animation;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public abstract class AbsHScroller extends ViewGroup {

    /**
     * Quintic ease-out, f(t) = 1 + (t - 1)^5: f(0) = 0, f(1) = 1 and f(0.5) = 0.96875, so almost
     * all the movement happens early and the scroll then creeps into place.
     */
    public static final Interpolator QUINT_OUT_INTERPOLATOR = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return 1f + t * t * t * t * t;
        }
    };
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 3;
    public static final int SCROLL_THRESHOLD_DP = 16;
    /**
     * System touch slop in pixels; a drag must travel at least this far before it is intercepted.
     */
    public int touchSlop;
    public float lastTouchX;
    public int scrollState;
    public int screenWidth;
    public int screenHeight;
    /**
     * Cleared whenever verticalMaxLength is set, and the reverse; ScrollerFullScreenHorizontal
     * uses it as its release threshold.
     */
    public int maxWidth;
    public int verticalMaxLength;

    public Point downPoint;
    public Point movePoint;
    public int edgeSlop;
    public int pendingOffset;
    public Scroller scroller;

    public AbsHScroller(Context context) {
        super(context);
        init(context);
    }

    public AbsHScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsHScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, QUINT_OUT_INTERPOLATOR);
        scrollState = STATE_IDLE;
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        touchSlop = configuration.getScaledTouchSlop();
        // 16 dp in pixels, e.g. 32 px at density 2.
        edgeSlop = (int) (SCROLL_THRESHOLD_DP * density);
        downPoint = new Point();
        movePoint = new Point();
        // Taken from the display metrics rather than from the laid-out view, so it matches the
        // view only when the view spans the screen's width.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void startHScroll(int startX, int dx, int duration) {
        // The Y start and delta are zero, so the animation only moves horizontally; the invalidate
        // is what gets computeScroll called.
        scroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }

    public void startVScroll(int startY, int dy, int duration) {
        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

    /**
     * The two limits are exclusive: setting one zeroes the other.
     */
    public void setScrollerMaxWidth(int maxWidth) {
        this.verticalMaxLength = 0;
        this.maxWidth = maxWidth;
    }

    public void setScrollerVMaxLength(int length) {
        this.verticalMaxLength = length;
        this.maxWidth = 0;
    }

    public void setScrollingCacheEnabled(boolean enabled) {
        final int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.setDrawingCacheEnabled(enabled);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame jumps to its current position and posts another
        // redraw, which calls computeScroll again; once the scroller finishes the chain stops.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        // Runs on every computeScroll, so child drawing caches are switched off after each frame,
        // not only at the end.
        setScrollingCacheEnabled(false);
    }

    public void abortScroll() {
        if (null != scroller && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag or settle has been detected, every later move goes straight to this view
        // without being checked again.
        if (action == MotionEvent.ACTION_MOVE
                && scrollState != STATE_IDLE) {
            return true;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                downPoint.x = (int) x;
                downPoint.y = (int) y;
                // Touching down while an animation is still running counts as a drag, so the
                // finger catches the moving content.
                scrollState = scroller.isFinished() ? STATE_IDLE
                        : STATE_DRAGGING;
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.x = (int) x;
                movePoint.y = (int) ev.getY();
                // Despite the name, this is the straight-line distance from the down point,
                // truncated to an int.
                int dy = distance(downPoint, movePoint);
                float k = horizontalRatio(downPoint, movePoint);
                // The gesture is taken only when it has passed the slop and its horizontal travel
                // exceeds three times its vertical travel. For example, 30 px across and 5 px down
                // gives a ratio of 6 and is taken. A purely horizontal move divides by zero and
                // gives infinity, which also passes.
                if (dy >= touchSlop && Math.abs(k) > 3) {
                    scrollState = STATE_DRAGGING;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollState = STATE_IDLE;
                break;
        }
        return (scrollState != STATE_IDLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                abortScroll();
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which raises scrollX and brings content to
                // the right into view.
                int dx = (int) (lastTouchX - x);
                if (canScroll(getScrollX(), getScrollY(), x, y, dx)) {
                    scrollBy(dx, 0);
                }
                lastTouchX = x;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // lastTouchX is refreshed on every move, so the dx passed here is only the
                // distance since the last move event, positive for a rightward finger.
                onTouchRelease(action, (int) x, (int) y, (int) (x - lastTouchX));
                resetScrollState();
                return true;
            default:
                return true;
        }
        return true;
    }

    public abstract boolean canScroll(int oldX, int oldY, float x, float y, int dx);

    public abstract void onTouchRelease(int action, int x, int y, int dx);

    public void resetScrollState() {
        scrollState = STATE_IDLE;
    }

    private int distance(Point a, Point b) {
        int x = a.x - b.x;
        int y = a.y - b.y;
        return (int) Math.sqrt(x * x + y * y);
    }

    private float horizontalRatio(Point a, Point b) {
        int x = a.x - b.x;
        int y = a.y - b.y;
        // Float division: zero vertical travel gives plus or minus infinity, or NaN when both
        // offsets are zero.
        return (float) x / y;
    }

}
