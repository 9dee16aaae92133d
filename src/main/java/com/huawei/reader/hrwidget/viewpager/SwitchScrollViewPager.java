/*
 * ViewPager whose swiping can be switched off and which reports a drag that starts at its start
 * edge. modifySupportScroll gates interception only, and onLayout records the layout direction.
 * When the pager cannot scroll further toward its start and a listener is set, onTouchEvent
 * watches for a drag of more than 50 px that way and calls onMoveStartMargin. dispatchTouchEvent
 * resets the tracking on each DOWN, and jumpTo ignores positions outside the adapter.
 */
package com.huawei.reader.hrwidget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.AppLog2;

public class SwitchScrollViewPager extends ViewPager {
    private static final String TAG = "HRWidget_SwitchScrollViewPager";

    /**
     * Checked only in onInterceptTouchEvent; onTouchEvent still handles events when this is false.
     */
    public boolean supportScroll = true;

    /**
     * Refreshed on every layout; true until the first layout.
     */
    public boolean isLtr = true;

    public int activePointerId;

    /**
     * X of the DOWN event; it is not updated on MOVE, so the 50 px test measures the total
     * distance since the finger went down.
     */
    public float lastMotionX;

    public boolean isMoveStarted;

    public MoveStartMarginListener moveStartMarginListener = null;

    /**
     * Move First Margin Listener
     *
     */
    public interface MoveStartMarginListener {
        /**
         * Called from onTouchEvent when a drag toward the start passes 50 px while the pager
         * cannot scroll further that way.
         */
        void onMoveStartMargin();
    }

    public SwitchScrollViewPager(Context context) {
        super(context);
    }

    public SwitchScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When supportScroll is false the superclass is not consulted and the pager never
            // intercepts.
            return supportScroll && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            AppLog2.w(TAG, "IllegalArgumentException Happened!");
            return false;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        isLtr = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In LTR, canScrollHorizontally(-1) being false means the first page is fully in view; RTL
        // checks the opposite direction with 1.
        if (!canScrollHorizontally(isLtr ? -1 : 1) && moveStartMarginListener != null) {
            float x;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    x = getPointerX(event, activePointerId);
                    lastMotionX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The pointer id is read again from index 0 on each move, so the first pointer
                    // still down is the one tracked.
                    activePointerId = event.getPointerId(0);
                    x = getPointerX(event, activePointerId);

                    if (!isMoveStarted && shouldStartMove(x, lastMotionX)) {
                        moveStartMarginListener.onMoveStartMargin();
                        isMoveStarted = true;
                        // The listener fires before the superclass handles the same MOVE, whose
                        // result is returned directly.
                        return super.onTouchEvent(event);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // An event away from the edge marks the move as started, as does the move that fires the
            // listener, so it fires at most once per gesture. dispatchTouchEvent clears the flag on
            // the next DOWN.
            isMoveStarted = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activePointerId = event.getPointerId(0);
            lastMotionX = getPointerX(event, activePointerId);
            isMoveStarted = false;
        }
        return super.dispatchTouchEvent(event);
    }

    private float getPointerX(MotionEvent event, int activePointerId) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        // A pointer that cannot be found reads as x = 0.
        return pointerIndex >= 0 ? event.getX(pointerIndex) : 0f;
    }

    private boolean shouldStartMove(float x, float lastX) {
        // Example in LTR: down at 100, move to 160 gives 60 > 50 and starts; move to 140 gives 40
        // and does not. RTL needs the finger to travel left instead.
        return isLtr ? (x - lastX > 50.0F) : (lastX - x > 50.0F);
    }

    /**
     * 跳转到指定位置
     * @param position position
     * @param supportAnimation supportAnimation
     */
    public void jumpTo(int position, boolean supportAnimation) {
        // Negative positions, a missing adapter or positions at or past the count are ignored;
        // with 3 pages only 0 to 2 are accepted.
        if (position < 0 || getAdapter() == null || getAdapter().getCount() <= position) {
            return;
        }
        setCurrentItem(position, supportAnimation);
    }

    /**
     * 设置是否支持Scroll滑动
     * @param supportScroll supportScroll
     */
    public void modifySupportScroll(boolean supportScroll) {
        this.supportScroll = supportScroll;
    }

    public void setMoveStartMarginListener(MoveStartMarginListener listener){
        moveStartMarginListener = listener;
    }
}
