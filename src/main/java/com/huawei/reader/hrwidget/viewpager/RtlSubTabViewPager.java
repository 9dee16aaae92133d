/*
 * Pager for nested sub-tabs that decides, per event, whether its parent may take over a drag. On
 * the first page each MOVE compares the step since the previous event: vertical moves and moves
 * toward later pages block the parent, while moves back toward the start pass the
 * disallowIntercept flag set through setDisallowIntercept. UP clears that flag and releases the
 * parent; on any other page the parent is blocked for every event. Setting scanScroll to false
 * turns off the pager's own touch and intercept handling.
 */
package com.huawei.reader.hrwidget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;

import unnamed.AppLog2;

public class RtlSubTabViewPager extends RtlViewPager {
    private static final String TAG = "HRWidget_RtlSubTabViewPager";

    /**
     * Previous event position on page 0, rewritten after each event including DOWN; it is not
     * updated while another page is current.
     */
    public float lastX;

    public float lastY;

    /**
     * 是否允许viewPager左右滑动
     */
    public boolean disallowIntercept;

    /**
     * 是否允许viewPager左右滑动
     */
    public boolean scanScroll = true;

    public RtlSubTabViewPager(Context context) {
        super(context);
    }

    public RtlSubTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentPage = getCurrentItem();
        if (currentPage == 0) {
            float curX = ev.getX();
            float curY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float deltaX = curX - lastX;
                    float deltaY = curY - lastY;
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (deltaX < 0) {
                            // Example: deltaX = -12, deltaY = 5 is horizontal and leftward, so in
                            // LTR the parent is blocked, while in RTL the result is whatever
                            // disallowIntercept holds.
                            getParent().requestDisallowInterceptTouchEvent(isRtl() ? disallowIntercept : true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(isRtl() ? true : disallowIntercept);
                        }
                    } else {
                        // Vertical moves, and ties where both distances are equal, block the
                        // parent.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    disallowIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                default:
                    break;
            }
            lastX = curX;
            lastY = curY;
        } else {
            // Off page 0 the parent is blocked for each event, so every horizontal drag stays with
            // this pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        int rtl = (layoutDirection == LAYOUT_DIRECTION_RTL) ? 1 : 0;
        if (rtl != rtlDirection) {
            PagerAdapter adapter = super.getAdapter();
            int pageIndex = 0;
            if (adapter != null) {
                pageIndex = getCurrentItem();
            }
            rtlDirection = rtl;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                setCurrentItem(pageIndex);
            }
        }
    }

    /***
     * 是否允许左右滑动
     * @param disallowIntercept
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        AppLog2.d(TAG, "setDisallowIntercept : " + disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Requests from children are only logged and never forwarded to ancestors, so a nested
        // child cannot change interception through this pager; its own decisions go straight to
        // getParent().
        AppLog2.d(TAG, "disallowIntercept: " + disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scanScroll false the superclass never sees the event and false is returned;
        // onInterceptTouchEvent below is gated the same way.
        return scanScroll && super.onTouchEvent(event);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scanScroll && super.onInterceptTouchEvent(event);
    }
}
