/*
 * Makes a vertical LinearLayout act as a nested-scrolling parent that scrolls its own content
 * between 0 and maxScrollY. normalScrollY is the resting expanded position, and collapseScrollY is
 * the point past which a released gesture snaps to collapsed. Touch-driven nested scrolls are
 * accepted: the first active child drives the layout in onNestedPreScroll, any other child is
 * fully consumed, and when the last one stops, doResetAnimation animates to normalScrollY or
 * maxScrollY. Every scroll change goes through onScrollChanged, which turns the position into
 * over-scroll or normal-scroll rates for the two listeners. The thresholds default to -1 until
 * their setters are called.
 */
package com.huawei.reader.user.impl.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationHelper;
import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ScrollCapability;

public class NestedScrollingLayout extends LinearLayout implements NestedScrollingParent3, ScrollCapability {
    /**
     * 正常滚动的滑动率变化监听
     */
    public NormalScrollListener normalScrollListener;

    public OverScrollListener overScrollListener;

    public Interpolator interpolator;

    /**
     * Thresholds are scrollY positions in px and must be ordered 0 <= normalScrollY <=
     * collapseScrollY <= maxScrollY for getCurrentScrollState to classify positions as intended;
     * -1 means not set yet.
     */
    public int normalScrollY = -1;

    public int collapseScrollY = -1;

    public int maxScrollY = -1;

    /**
     * 上一次的最终滚动位置
     */
    public int lastScrollY = -1;

    /**
     * Holds the targets of nested scrolls now in progress, in the order they were accepted.
     * Element 0 is the only one allowed to move the layout, and an empty list after a stop starts
     * the snap animation.
     */
    public List<View> nestedScrollChildren = new ArrayList<>();

    /**
     * 顶部矫正和底部矫正动画时间
     */
    public long animationDuration = 250L;

    /**
     * The snap animator from doResetAnimation is kept so that a new touch scroll can cancel it and
     * a second snap is not started while one runs.
     */
    public ValueAnimator animator;

    public NestedScrollingParentHelper scrollParentHelper = new NestedScrollingParentHelper(this);

    /**
     * Holds the last positive measured height passed to the listener, so onMeasure reports only
     * changes.
     */
    public int lastMeasuredHeight = -1;

    public NestedScrollingLayout(Context context) {
        this(context, null);
    }

    public NestedScrollingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initInterpolator(context);
    }

    private void initInterpolator(Context context) {
        interpolator = AnimationHelper.loadInterpolator(context, AnimationHelper.getInterpolatorType2080());
    }

    /**
     * Gives progress from expanded to collapsed: with normalScrollY 100 and maxScrollY 300,
     * scrollY 200 gives 0.5 and scrollY 300 gives 1.0.
     */
    private float getNormalScrollRate(int scrollY) {
        return (scrollY - normalScrollY) * 1f / (maxScrollY - normalScrollY);
    }

    /**
     * Gives the stretch past the expanded position: with normalScrollY 100, scrollY 25 gives 0.75,
     * scrollY 0 gives 1.0 and scrollY 100 gives 0.
     */
    private float getOverScrollRate(int scrollY) {
        return (normalScrollY - scrollY) * 1f / normalScrollY;
    }

    private void notifyLastViewHeightChanged(int lastViewHeight) {
        if (normalScrollListener != null) {
            normalScrollListener.onLastViewHeightChangedWhenScroll(lastViewHeight, getScrollY());
        }
    }

    /**
     * 取消动画
     */
    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * The snap target follows the state: OVER_SCROLL and PENDING_EXPAND go back to normalScrollY,
     * PENDING_COLLAPSE goes to maxScrollY, and EXPAND, COLLAPSE or UN_KNOWN leave the position as
     * it is. With thresholds 100, 250 and 300, scrollY 200 animates to 100 and scrollY 260
     * animates to 300.
     */
    private void doResetAnimation() {
        AppLog2.i("User_NestedScrollingLayout", "doResetAnimation. ");
        ScrollState scrollState = getCurrentScrollState();
        if ((scrollState == ScrollState.EXPAND) || (scrollState == ScrollState.COLLAPSE)) {
            AppLog2.i("User_NestedScrollingLayout", "doResetAnimation, currentScrollState is EXPAND or COLLAPSE. ");
            return;
        }
        int currentScrollY = getScrollY();
        int targetScrollY;
        if ((scrollState == ScrollState.OVER_SCROLL) || (scrollState == ScrollState.PENDING_EXPAND)) {
            // 展开
            targetScrollY = normalScrollY;
        }
        else if (scrollState == ScrollState.PENDING_COLLAPSE) {
            // 收起
            targetScrollY = maxScrollY;
        }
        else {
            return;
        }
        // A snap that is already running is left to finish rather than replaced.
        if (isAnimating()) {
            AppLog2.w("User_NestedScrollingLayout", "doResetAnimation,mIsAnimating");
            return;
        }
        AppLog2.d("User_NestedScrollingLayout",
            "doResetAnimation,currentScrollState:" + scrollState + ",scrollY:" + getScrollY());
        animator = ValueAnimator.ofInt(currentScrollY, targetScrollY);
        animator.setDuration(animationDuration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                // setScrollY goes through the overridden scrollTo, so each frame is clamped and
                // reaches the listeners just as a drag does.
                NestedScrollingLayout.this.setScrollY((Integer) animatedValue);
            }
        });
        animator.start();
    }

    private boolean isAnimating() {
        if (animator == null) {
            AppLog2.w("User_NestedScrollingLayout", "isAnimating, animator is null. ");
            return false;
        }
        return animator.isRunning();
    }

    /**
     * Bands are [0, normalScrollY) for OVER_SCROLL, exactly normalScrollY for EXPAND,
     * (normalScrollY, collapseScrollY) for PENDING_EXPAND, [collapseScrollY, maxScrollY) for
     * PENDING_COLLAPSE and exactly maxScrollY for COLLAPSE. Every other position, including all
     * positions while the thresholds are still -1, is UN_KNOWN.
     */
    private ScrollState getCurrentScrollState() {
        ScrollState scrollState = ScrollState.UN_KNOWN;
        int y = getScrollY();
        if ((y >= 0) && (y < normalScrollY)) {
            scrollState = ScrollState.OVER_SCROLL;
        }
        else if (y == normalScrollY) {
            scrollState = ScrollState.EXPAND;
        }
        else if ((y > normalScrollY) && (y < collapseScrollY)) {
            scrollState = ScrollState.PENDING_EXPAND;
        }
        else if ((y >= collapseScrollY) && (y < maxScrollY)) {
            scrollState = ScrollState.PENDING_COLLAPSE;
        }
        else if (y == maxScrollY) {
            scrollState = ScrollState.COLLAPSE;
        }
        return scrollState;
    }

    /**
     * A CoordinatorOverScrollRecyclerView child asks this question. Once the layout is at
     * normalScrollY or below, the child stops claiming extra room for downward scrolls.
     */
    @Override
    public boolean canScrollDown() {
        int scrollY = getScrollY();
        return scrollY > normalScrollY;
    }

    /**
     * The layout can still move up while it is short of the collapsed position.
     */
    @Override
    public boolean canScrollUp() {
        int scrollY = getScrollY();
        return scrollY < maxScrollY;
    }

    @Override
    public int getNestedScrollAxes() {
        return scrollParentHelper.getNestedScrollAxes();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        // measuredHeight不为0
        if ((lastMeasuredHeight != measuredHeight) && (measuredHeight > 0)) {
            lastMeasuredHeight = measuredHeight;
            notifyLastViewHeightChanged(measuredHeight);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Flings from RecyclerView targets are left to the list; the fling of any other target is
     * claimed here, so that child does not perform it.
     */
    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return !(target instanceof RecyclerView);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int scrollY = getScrollY();
        // 判断是否是首个嵌套滚动的子view
        if (CollectionUtils.getListElement(nestedScrollChildren, 0) != target) {
            consumed[0] = dx;
            consumed[1] = dy;
            return;
        }
        // 尚未收起并且向上移动，或子view已无法继续滚动并且向下移动
        boolean isExpand = dy > 0 && scrollY < maxScrollY;
        boolean isCollapse = dy < 0 && scrollY > 0 && !target.canScrollVertically(0);
        if (isExpand || isCollapse) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
        int dyUnconsumed, int type) {}

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
        int dyUnconsumed, int type, @NonNull int[] consumed) {}

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // Keeps one entry per target so the single remove in onStopNestedScroll clears it.
        if (!nestedScrollChildren.contains(target)) {
            nestedScrollChildren.add(target);
        }
        scrollParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollY = getScrollY();
        // Inside [0, normalScrollY] only the over-scroll listener gets a live rate. When the
        // position crosses down from above, the normal listener first gets a final 0 so it does
        // not keep its last value.
        if ((scrollY >= 0) && (scrollY <= normalScrollY)) {
            if (lastScrollY > normalScrollY) {
                if (normalScrollListener != null) {
                    normalScrollListener.onNormalScrollRateChange(0f, 0);
                }
            }
            if (overScrollListener != null) {
                float overScrollRate = getOverScrollRate(scrollY);
                overScrollListener.onOverScrollRateChange(overScrollRate);
            }
        }
        // Above normalScrollY the mirror case applies: the over-scroll listener gets a single 0 at
        // the crossing, then the normal listener gets the rate and the distance past
        // normalScrollY. For example, scrollY 200 with normalScrollY 100 gives a distance of 100.
        if (scrollY > normalScrollY) {
            if (lastScrollY <= normalScrollY) {
                if (overScrollListener != null) {
                    overScrollListener.onOverScrollRateChange(0f);
                }
            }
            if (normalScrollListener != null) {
                float normalScrollRate = getNormalScrollRate(scrollY);
                int scrollThus = scrollY - normalScrollY;
                normalScrollListener.onNormalScrollRateChange(normalScrollRate, scrollThus);
            }
        }
        lastScrollY = scrollY;
    }

    /**
     * Only touch-driven nested scrolls on exactly the vertical axis are accepted, so non-touch
     * nested scrolls never move the layout. A new touch scroll cancels a running snap so the
     * finger and the animator do not fight.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        boolean isAccept = false;
        if (type == ViewCompat.TYPE_TOUCH) {
            if (isAnimating()) {
                cancelAnimation();
            }
            if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
                isAccept = true;
            }
        }
        return isAccept;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // The snap waits until no nested scroll is left active.
        nestedScrollChildren.remove(target);
        if (CollectionUtils.isEmpty(nestedScrollChildren)) {
            doResetAnimation();
        }
        scrollParentHelper.onStopNestedScroll(target, type);
    }

    /**
     * Every scroll, including scrollBy and animator frames, is clamped to [0, maxScrollY]; the
     * height listener is told only when the position actually changes.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            notifyLastViewHeightChanged(getHeight());
        }
    }

    public void setCollapseScrollY(int collapseScrollY) {
        this.collapseScrollY = collapseScrollY;
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    public void setNormalScrollListener(NormalScrollListener listener) {
        this.normalScrollListener = listener;
    }

    public void setNormalScrollY(int normalScrollY) {
        // Resetting lastScrollY here makes the next onScrollChanged treat the previous position as
        // the expanded one when it decides whether a crossing happened.
        this.normalScrollY = normalScrollY;
        this.lastScrollY = normalScrollY;
    }

    public void setOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    /**
     * 滚动状态 OVER_SCROLL：处于顶部overScroll状态 EXPAND：展开状态 PENDING_EXPAND：处于展开状态中间的滚动状态 PENDING_COLLAPSE：处于收起状态中间的滚动状态 COLLAPSE：收起状态
     */
    public enum ScrollState {
        OVER_SCROLL, EXPAND, PENDING_EXPAND, PENDING_COLLAPSE, COLLAPSE, UN_KNOWN
    }

    // 正常滚动的监听
    public interface NormalScrollListener {
        /**
         * normalScrollRate comes from getNormalScrollRate, and normalScrollThus is the number of
         * px past normalScrollY.
         */
        void onNormalScrollRateChange(float normalScrollRate, int normalScrollThus);

        /**
         * lastView控件测量高度变化时的回调
         *
         * @param lastViewHeight lastView控件的测量高度,单位px
         * @param scrollY 视图scrollY值,单位px
         */
        void onLastViewHeightChangedWhenScroll(int lastViewHeight, int scrollY);
    }

    //顶部拉伸时的监听
    public interface OverScrollListener {
        /**
         * overScrollRate is 0 at normalScrollY and 1 at scrollY 0.
         */
        void onOverScrollRateChange(float overScrollRate);
    }
}
