/*
 * A scroll view that acts as a vertical nested-scrolling parent and collapses a range from 0 to
 * maxScrollDistance before its scrolling child moves. Pre-scroll and fling callbacks use up the
 * drags and flings that fit in that range. Leftover distance is passed on through the nestedChild
 * set with setNestedScrollingChild. When a nested scroll stops, the view slides to whichever end
 * of the range is nearer. Touch interception always returns false, so drags reach the child and
 * arrive here through the nested callbacks.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;

public class CustomNestedScrollView extends ScrollView implements NestedScrollingParent {

    public int maxScrollDistance;

    public NestedScrollingParentHelper parentHelper;
    public NestedScrollingChild nestedChild;

    public CustomNestedScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        parentHelper = new NestedScrollingParentHelper(this);
        // The range starts at a dimension resource and can be replaced with setMaxScrollDistance.
        maxScrollDistance = (int) context.getResources().getDimension(R.dimen.search_title_bar_height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first child is placed at the padding offset with its measured size. ScrollView's own
        // layout runs only when the bounds changed, and a failure while laying out the child is
        // logged.
        if (getChildCount() < 1){
            super.onLayout(changed, l, t, r, b);
            return;
        }
        View child = getChildAt(0);
        try {
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }catch(Exception e){LOG.e(e);}
        if (!changed){
            return;
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ScrollView still sees the event, but the view never intercepts, so children always
        // receive the touch stream.
        super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        if (nestedChild != null) {
            // Starts a vertical nested scroll on the registered child, so scrolling this view
            // takes part in the child's nested-scroll chain.
            nestedChild.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        if (nestedChild != null) {
            nestedChild.stopNestedScroll();
        }
        // Settles at the nearer end of the range. With a range of 200, scrollY 120 is past 100 and
        // scrolls by 80 to 200, while scrollY 90 scrolls back to 0.
        if (getScrollY() > maxScrollDistance / 2) {
            smoothScrollBy(0, maxScrollDistance - getScrollY());
        } else {
            smoothScrollBy(0, -getScrollY());
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Takes the fling before the child only when the view can still move that way inside its
        // range.
        return flingIfAtEdge((int) velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // If the child did not use the fling, the view flings here and reports true whether or not
        // it could move.
        if (consumed) {
            return false;
        }
        flingIfAtEdge((int) velocityY);
        return true;
    }

    private boolean flingIfAtEdge(int velocityY) {
        // Positive velocity collapses and negative velocity expands. At scrollY 200 with a range
        // of 200, only a negative velocity flings.
        boolean canFling = (getScrollY() < maxScrollDistance && velocityY > 0) || (getScrollY() > 0 && velocityY < 0);
        if (canFling) {
            fling(velocityY);
        }
        return canFling;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The vertical amount used up within the range goes into consumed[1]. Horizontal movement
        // is never consumed.
        int realDy = consumeScroll(dy);
        consumed[0] = 0;
        consumed[1] = realDy;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Uses up what the child left over, and passes whatever is still left to the registered
        // child as unconsumed distance.
        int realDy = consumeScroll(dyUnconsumed);
        int currentDyUnConsumed = dyUnconsumed - realDy;
        if (nestedChild != null) {
            nestedChild.dispatchNestedScroll(0, realDy, 0, currentDyUnConsumed, null);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // 纵向滑动距离按 0.6 缩放
        y = (int) (y * 0.6);
        // The cast truncates toward zero, so 50 becomes 30 and a dy of 1 or -1 becomes 0.
        super.scrollBy(x, y);
    }

    /**
     * 滚动处理
     */
    private int consumeScroll(int dy) {
        // The requested delta is clamped to the room left in the range, scrollBy is called, and
        // the clamped value is returned. That value is larger than the distance the view actually
        // moves after scaling. Example: range 200, scrollY 180, dy 50 is clamped to 20 and returns
        // 20. At scrollY 30, dy -50 returns -30. A dy of 0 returns 0.
        int realDy = 0;
        if (dy > 0 && getScrollY() < maxScrollDistance) {
            if (maxScrollDistance - getScrollY() < dy) {
                dy = maxScrollDistance - getScrollY();
            }
            scrollBy(0, dy);
            realDy = dy;
        } else if (dy < 0 && getScrollY() > 0) {
            if (getScrollY() + dy <= 0) {
                dy = -getScrollY();
            }
            scrollBy(0, dy);
            realDy = dy;
        }
        return realDy;
    }

    public void setMaxScrollDistance(int dis) {
        maxScrollDistance = dis;
    }

    public void setNestedScrollingChild(NestedScrollingChild nestedChild) {
        this.nestedChild = nestedChild;
    }
}
