/*
 * Gives a ListView a pull-and-bounce edge. dispatchTouchEvent records each move's raw Y delta, and
 * onTouchEvent then uses it in one of three ways. It shifts translationY toward topPadding while
 * the list sits at its top, scrolls the whole view past its end with damping once the bottom is
 * reached, or hands the event to ListView. On release, OverScrollAnimator animates translation
 * back to topPadding or scrollY back to 0, re-posting itself each frame. Objects read by
 * reflection from the list's fling runnable supply the velocity that overScrollBy turns into a
 * bounce fling after the finger is up.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListView;
import android.widget.OverScroller;

import androidx.annotation.Px;
import androidx.core.view.ViewCompat;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.reflect.Method;

public class OverScrollListView extends ListView {
    public OverScrollAnimator animator;
    public Object flingRunnable;
    public float halfHeight;
    public Interpolator interpolator;
    public int lastTouchY;
    public Drawable overScrollBackground;
    public OverScroller scroller;
    /**
     * Holds the object read from the fling scroller's mScrollerY field, not a reflect Field;
     * overScrollBy reads its mCurrVelocity.
     */
    public Object scrollerVelocityField;
    public Method startFlingMethod;
    public Method endFlingMethod;
    public Method startOverflingMethod;
    /**
     * Previous raw Y minus current raw Y, so it is negative while the finger moves down and
     * positive while it moves up; written in dispatchTouchEvent before onTouchEvent reads it.
     */
    public int touchDeltaY;
    public int scrollMode;
    /**
     * False from ACTION_DOWN until up or cancel; overScrollBy starts a bounce fling only when it
     * is true, so edge hits while the finger is down start none.
     */
    public boolean touchReleased;
    /**
     * Rest value of translationY: drags move translation toward it, and release animates back to
     * it.
     */
    public int topPadding;

    /**
     * Runs one animation at a time on its own OverScroller, posting itself each frame until the
     * scroller finishes; mode decides whether the current value goes to scrollY (1, 2) or
     * translationY (3).
     */
    public class OverScrollAnimator implements Runnable {
        public static final int MODE_FLING = 2;
        public static final int MODE_SCROLL = 1;
        public static final int MODE_TRANSLATE = 3;
        public int mode;
        public OverScroller scroller = new OverScroller(OverScrollListView.this.getContext(), OverScrollListView.getInterpolator(OverScrollListView.this));

        public OverScrollAnimator() {
        }

        public void animateScrollTo(int currentY, int finalY) {
            // Equal start and end values post nothing, so run never starts for a zero-length move.
            if (finalY != currentY) {
                this.mode = 1;
                this.scroller.startScroll(0, currentY, 0, finalY - currentY, 500);
                ViewCompat.postOnAnimation(OverScrollListView.this, this);
            }
        }

        public void animateTranslationTo(int currentY, int finalY) {
            if (finalY != currentY) {
                this.mode = 3;
                this.scroller.startScroll(0, currentY, 0, finalY - currentY, 500);
                ViewCompat.postOnAnimation(OverScrollListView.this, this);
            }
        }

        public void fling(float velocity) {
            if (velocity > 0.0f) {
                this.mode = 2;
                // Min and max Y are both 0, so OverScroller lets the value overshoot by at most a
                // quarter of the height and then springs it back to 0; zero or negative velocity
                // starts nothing.
                this.scroller.fling(0, OverScrollListView.this.getScrollY(), 0, (int) velocity, 0, 0, 0, 0, 0, OverScrollListView.this.getHeight() / 4);
                ViewCompat.postOnAnimation(OverScrollListView.this, this);
            }
        }

        @Override
        public void run() {
            // The loop ends here without re-posting once the scroller is done.
            if (this.scroller.isFinished() || !this.scroller.computeScrollOffset()) {
                return;
            }
            int i = this.mode;
            if (i != 1 && i != 2) {
                if (i == 3) {
                    OverScrollListView.this.setTranslationY(this.scroller.getCurrY());
                }
            } else {
                OverScrollListView.this.setScrollY(this.scroller.getCurrY());
            }
            ViewCompat.postOnAnimation(OverScrollListView.this, this);
        }
    }

    public OverScrollListView(Context context) {
        super(context);
        init();
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static Interpolator getInterpolator(OverScrollListView x0) {
        return x0.interpolator;
    }

    private int dampedScrollDelta(int delta) {
        // Moving back toward 0 (delta against the sign of scrollY) costs half the finger motion;
        // moving further out is damped more as scrollY grows. Example: halfHeight 500, scrollY
        // 250, delta 20 gives 10 × (1 − f(0.5)) ≈ 3 with this DecelerateInterpolator. Integer
        // division makes a delta of ±1 yield 0.
        if ((delta > 0 && getScrollY() < 0) || (delta < 0 && getScrollY() > 0)) {
            return delta / 2;
        }
        return (int) ((delta / 2) * (1.0f - this.interpolator.getInterpolation((Math.abs(getScrollY()) * 1.0f) / this.halfHeight)));
    }

    private void init() {
        this.interpolator = new DecelerateInterpolator(0.8f);
        this.animator = new OverScrollAnimator();
        // In AbsListView this call creates the fling runnable when none exists, which the
        // reflection below then reads.
        smoothScrollBy(0, 0);
        // OVER_SCROLL_NEVER turns off the platform edge effect so only this class's bounce shows.
        setOverScrollMode(2);
        // Reach into AbsListView's internal fling runnable to observe and stop flings.
        try {
            Object field = Util.getField(this, "mFlingRunnable");
            this.flingRunnable = field;
            this.startFlingMethod = Util.getMethod(field.getClass(), "start", Integer.TYPE);
            this.endFlingMethod = Util.getMethod(this.flingRunnable.getClass(), "endFling");
            OverScroller overScroller = (OverScroller) Util.getField(this.flingRunnable, "mScroller");
            this.scroller = overScroller;
            this.scrollerVelocityField = Util.getField(overScroller, "mScrollerY");
            this.startOverflingMethod = Util.getMethod(this.flingRunnable.getClass(), "startOverfling");
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void moveTranslationY(int x, int y) {
        setTranslationY(getTranslationY() + y);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Fills from the last child's bottom to the bottom of the visible area (height plus
        // scrollY) while content is scrolled past its end. The drawable keeps its own bounds; only
        // the clip limits it.
        if (this.overScrollBackground != null && 2 != this.scrollMode && getChildCount() > 0) {
            canvas.save();
            canvas.clipRect(0, getChildAt(getChildCount() - 1).getBottom(), getWidth(), getHeight() + getScrollY());
            this.overScrollBackground.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y2 = (int) ev.getRawY();
        int action = ev.getAction();
        // Codes 0 and 2 are ACTION_DOWN and ACTION_MOVE; DOWN resets the baseline so the first
        // MOVE delta is measured from the touch point.
        if (action != 0) {
            if (action == 2) {
                this.touchDeltaY = this.lastTouchY - y2;
                this.lastTouchY = y2;
            }
        } else {
            this.touchReleased = false;
            this.lastTouchY = y2;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken before the height is cut by translation; dampedScrollDelta uses it as the distance
        // where damping reaches full strength.
        this.halfHeight = getMeasuredHeight() >> 1;
        // Shrinks the measured height by the current translation, e.g. 1000 px at translation 100
        // measures 900.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() - getTranslationY()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action != 1) {
            if (action != 2) {
                if (action != 3) {
                    return super.onTouchEvent(ev);
                }
            } else {
                this.touchReleased = false;
                int i = this.topPadding;
                // The drag moves translation only while it differs from topPadding and either the
                // list is at its top with the finger moving down or translation is positive. Each
                // move shifts it by −touchDeltaY, capped at topPadding. Example: topPadding 100,
                // translation 95, delta −10 gives 105 > 100, so the shift is 5 and translation
                // lands on 100.
                if (getTranslationY() != i && ((reachTop() && this.touchDeltaY < 0) || getTranslationY() > 0.0f)) {
                    int scroll = -(getTranslationY() - this.touchDeltaY > i ? (int) (getTranslationY() - i) : this.touchDeltaY);
                    moveTranslationY(0, scroll);
                    return true;
                } else if (2 == this.scrollMode || ((!reachBottom() || this.touchDeltaY <= 0) && getScrollY() <= 0)) {
                    return super.onTouchEvent(ev);
                } else {
                    int valueY = dampedScrollDelta(this.touchDeltaY);
                    // The clamp stops a return drag exactly at scrollY 0 instead of scrolling
                    // above the top.
                    if (getScrollY() + valueY < 0) {
                        valueY = -getScrollY();
                    }
                    scrollBy(0, valueY);
                    return true;
                }
            }
        }
        // Code 1 (ACTION_UP) and 3 (ACTION_CANCEL) land here. Translation is restored first;
        // scrollY is animated back only when translation already equals topPadding.
        this.touchReleased = true;
        if (getTranslationY() != this.topPadding) {
            this.animator.animateTranslationTo((int) getTranslationY(), this.topPadding);
            return true;
        } else if (getScrollY() == 0 || 2 == this.scrollMode) {
            return super.onTouchEvent(ev);
        } else {
            this.animator.animateScrollTo(getScrollY(), 0);
            return true;
        }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Bounce fling starts only after release, when the list has no scroll range, the scroll is
        // at 0, reflection found the scroller, and scrollMode is not 2.
        if (!(this.scroller == null || scrollY != 0 || scrollRangeY != 0 || !this.touchReleased || getScrollY() != 0 || 2 == this.scrollMode)) {
            this.animator.fling(((Float) Util.getField(this.scrollerVelocityField, "mCurrVelocity")).floatValue());
        }
        return result;
    }

    public boolean reachBottom() {
        int last = getLastVisiblePosition();
        // True for an empty list, or when the last adapter item is visible and its bottom equals
        // this view's height.
        return getChildCount() == 0 || (last == getAdapter().getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() == getHeight());
    }

    public boolean reachTop() {
        int first = getFirstVisiblePosition();
        return getChildCount() == 0 || (first == 0 && getChildAt(0).getTop() == 0);
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        super.scrollTo(x, y);
    }

    public void setOverScrollBackground(Drawable drawable) {
        this.overScrollBackground = drawable;
    }

    public void setPaddingTop(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        // Layout is requested only when translation lands exactly on topPadding, so onMeasure
        // re-runs once at rest rather than on every drag or animation frame.
        if (translationY == this.topPadding) {
            requestLayout();
        }
    }

    public void stopFling() {
        try {
            // If reflection failed in init, the method is null; the resulting exception is caught
            // and logged here.
            this.endFlingMethod.invoke(this.flingRunnable, new Object[0]);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
