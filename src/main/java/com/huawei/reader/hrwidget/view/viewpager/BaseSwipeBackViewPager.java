/*
 * Coordinates horizontal paging with the swipe-back gesture of an enclosing BaseSwipeBackActivity
 * and with scrolling parents. On DOWN it records the touch point and, past the first page, turns
 * the activity's swipe-back off. On each MOVE, handleTouchMove compares the step since the
 * previous event with half the system touch slop to decide whether the parent may intercept. UP
 * and other actions give interception back and turn swipe-back on again. When isEinkVersion
 * reports true, touch handling is skipped and page changes jump without animation.
 */
package com.huawei.reader.hrwidget.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.viewpager.RtlViewPager;

import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.RtlUtils;

public class BaseSwipeBackViewPager extends RtlViewPager {

    private static final String TAG = "HRWidget_BaseSwipeBackViewPager";

    /**
     * Half the scaled system touch slop, set once by the constructors; a move counts as vertical
     * only when dy exceeds it while dx stays under it.
     */
    public int touchSlop;

    /**
     * Position of the previous DOWN or MOVE event, rewritten after every move, so distances are
     * per-event steps rather than totals from the down point.
     */
    public float lastX;

    public float lastY;

    public BaseSwipeBackViewPager(Context context) {
        super(context);
        initTouchSlop();
    }

    public BaseSwipeBackViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Integer division: a scaled slop of 16 px gives 8.
        touchSlop = configuration.getScaledTouchSlop() / 2;
    }

    private void recordDownPosition(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
    }

    private void handleTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float disX = Math.abs(x - lastX);
        float disY = Math.abs(y - lastY);
        // On the first page, a move toward the next page (leftward in LTR, rightward in RTL) that
        // is more than twice as wide as tall blocks the parent, and a clearly vertical move
        // releases it; any other move keeps the previous request. Example in LTR: dx = -10 and dy
        // = 4 give 5 > 4, so the parent is blocked.
        if (getCurrentItem() == 0) {
            if ((disX > 0) && (RtlUtils.isDirectionRTL() ? (x - lastX > 0) : (x - lastX < 0))
                && disX * 0.5F > disY) {
                // 手指在横向滑动
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (disY > touchSlop && disX < touchSlop) {
                // 手指在纵向滑动
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            // Past the first page, every move except a clearly vertical one blocks the parent, so
            // horizontal drags in either direction stay with the pager.
            if (disY > touchSlop && disX < touchSlop) {
                // 纵向滑动
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        lastX = x;
        lastY = y;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Null when the context is not itself a BaseSwipeBackActivity, in which case swipe-back is
        // never toggled.
        BaseSwipeBackActivity activity = getContext() instanceof BaseSwipeBackActivity
            ? (BaseSwipeBackActivity) getContext() : null;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordDownPosition(ev);
                // On page 0 swipe-back stays on so the first page can still swipe back; later
                // pages turn it off until the gesture ends.
                if (activity != null && getCurrentItem() > 0) {
                    activity.setSwipeBackEnable(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (activity != null && getCurrentItem() > 0) {
                    activity.setSwipeBackEnable(true);
                }
                break;
            default:
                // Cancel and any other action also turn swipe-back back on, but unlike UP they do
                // not release the parent's interception.
                if (activity != null && getCurrentItem() > 0) {
                    activity.setSwipeBackEnable(true);
                }
                break;
        }
        // The pager itself still receives every event after this bookkeeping.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On e-ink builds the pager never intercepts or handles touches, so swiping between pages
        // is off.
        if (AppSignatureChecker.isEinkVersion()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            AppLog2.e(TAG, "onInterceptTouchEvent: ", e);
            return false;
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        // When the direction flips, the current index is read before rtlDirection changes, then
        // the adapter is refreshed and the same index selected again.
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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (AppSignatureChecker.isEinkVersion()) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            AppLog2.e(TAG, "onTouchEvent: ", e);
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // 墨水屏切页取消回弹效果
        if (AppSignatureChecker.isEinkVersion()) {
            // Jumps straight to the page without the smooth-scroll animation.
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }
}
