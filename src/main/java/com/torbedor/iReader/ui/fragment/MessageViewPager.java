/*
 * A view pager that reports a leftward swipe made when it cannot scroll any further to the right.
 * Both touch handlers record the down point in downX/downY, and the intercept handler clears it on
 * up. On ACTION_UP at the right edge, a mostly horizontal leftward drag longer than 10 px calls
 * the listener with direction 1 and consumes the event. All other events go to ZYViewPager
 * unchanged.
 */
package com.torbedor.iReader.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torbedor.iReader.ui.extension.view.ZYViewPager;

public class MessageViewPager extends ZYViewPager {

    public float downX;
    public float downY;
    public OnScrollEndListener scrollEndListener;

    public MessageViewPager(Context context) {
        super(context);
    }

    public MessageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded here as well, so it is set even when the pager does
                // not get onTouchEvent for this down.
                downY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                downY = 0;
                downX = 0;
                break;

        }

        return super.onInterceptTouchEvent(ev);
    }




    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                if (!canScrollHorizontally(1)) {// 滑动到右侧最边
                    // Needs a leftward move longer than the vertical drift, and a leftward move
                    // of more than 10 px. Down (300,100) to up (100,130) gives 200 > 30 and 200 >
                    // 10, so it fires.
                    if (downX - x > Math.abs(y - downY) && downX - x > 10) {
                        if (scrollEndListener != null) {
                            scrollEndListener.onScrollEnd(1);
                            // Returning true here means ZYViewPager never sees this up. With no
                            // listener set, the up falls through to super.
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动到viewpager 两侧边缘监听器
     */
    public interface OnScrollEndListener {
        void onScrollEnd(int direction);
    }

    /**
     * 设置滑动到两侧边缘监听器
     */
    public void setViewPagerScrollEndListenr(OnScrollEndListener listenr) {
        // Only one listener is held; a new call replaces the old one, and passing null turns the
        // callback off.
        scrollEndListener = listenr;
    }
}
