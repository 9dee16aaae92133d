/*
 * Builds a collapsing header column for a book detail page from one inflated layout: a header, a
 * sub-tab bar and a view pager, with the whole view scrolling itself between 0 and scrollLimit so
 * the header slides out while the tab bar stays in view. Every position change goes through the
 * clamping scrollTo, which reports the offset to the ScrollChangeListener. Changes come from a
 * drag that starts on the tab bar, an OverScroller fling advanced by computeScroll, a nested
 * pre-scroll from a child list, or a ValueAnimator after a nested fling. scrollLimit is recomputed
 * on size changes and whenever a global layout finds that the header height changed.
 */
package com.huawei.reader.content.view.bookdetail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import unnamed.ArtistUtils;
import unnamed.MultiWindowUtils;
import unnamed.NavigationBarUtils;
import unnamed.FloatCompareUtils;
import unnamed.NightModeUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class HeadSubTabViewPager extends LinearLayout implements NestedScrollingParent {

    private static final String TAG = "Content_BDetail_HeadSubTabViewPager";

    public FrameLayout headerView;

    public BaseSwipeBackViewPager viewPager;

    public HwSubTabWidget subTab;

    public OverScroller scroller;

    public VelocityTracker velocityTracker;

    public ValueAnimator scrollAnimator;

    /**
     * Y of the previous touch event in view coordinates; each move scrolls by the distance from
     * this value and then replaces it.
     */
    public float lastTouchY;

    public int touchSlop;

    public int minFlingVelocity;

    public int maxFlingVelocity;

    /**
     * Set once a single move step exceeds touchSlop and cleared on up and cancel; moves scroll the
     * view only while it is set.
     */
    public boolean dragging;

    /**
     * Largest allowed scrollY: the header's measured height minus the title bar size and the
     * status bar height. scrollTo clamps into 0..scrollLimit, and flingScroll uses the same
     * bounds.
     */
    public int scrollLimit;

    /**
     * True only for a gesture whose down event landed inside the tab bar's on-screen rectangle;
     * dispatchTouchEvent tracks drags itself only while this holds.
     */
    public boolean touchInHeader;

    /**
     * Last header height seen by the global layout listener. It is first read in the constructor
     * before any measure pass, so it starts at 0 and the first layout with a non-zero header
     * triggers a reset.
     */
    public int headerHeight;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ScrollChangeListener scrollListener;

    public HeadSubTabViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HeadSubTabViewPager(Context context, ScrollChangeListener scrollListener) {
        super(context);
        initViews(context);
        this.scrollListener = scrollListener;
    }

    public interface ScrollChangeListener {

        /**
         * Called from every scrollTo with the clamped offset and the current limit, even when the
         * offset did not change.
         */
        void onScrollChange(int curScroll, int maxScroll);
    }

    private void initViews(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        LayoutInflater.from(context).inflate(R.layout.content_view_book_detail_content, this, true);
        subTab = findViewById(R.id.hw_subtab_widget);
        viewPager = findViewById(R.id.vp_content_audio_detail);
        headerView = findViewById(R.id.detail_content_top_view);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setFocusable(true);
        headerView.setFocusableInTouchMode(true);
    }

    /**
     * 根据速度方向以动画滚动到顶部或复位
     *
     * @param velocityY 纵向速度
     * @param duration 时间
     * @param isToTop 是否到最高点
     */
    public void animateScroll(float velocityY, final int duration, boolean isToTop) {
        // topY is the collapsed offset, based on the header's laid-out height. The animator is
        // created once and reused, and a running animation is cancelled before new values are set.
        final int currentOffset = getScrollY(), topY = getTopScrollHeight();
        int dy;
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() instanceof Integer) {
                        // Goes through the clamping scrollTo, so animated values stop at
                        // 0..scrollLimit and each frame notifies the listener.
                        HeadSubTabViewPager.this.scrollTo(0, (Integer) animation.getAnimatedValue());
                    }
                }
            });
        } else {
            scrollAnimator.cancel();
        }
        scrollAnimator.setDuration(Math.min(duration, 600));

        // Zero or positive velocity collapses the header to topY. Negative velocity opens it back
        // to 0 unless isToTop is set, in which case no animation starts and the offset stays where
        // it is.
        if (FloatCompareUtils.greaterOrEqual(velocityY, 0)) {
            dy = topY;
            scrollAnimator.setIntValues(currentOffset, dy);
            scrollAnimator.start();
        } else if (!isToTop) {
            dy = 0;
            scrollAnimator.setIntValues(currentOffset, dy);
            scrollAnimator.start();
        }
    }

    @Override
    public void computeScroll() {
        // Advances a fling started by flingScroll; invalidate schedules another frame, so this
        // runs again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 判断这些点是否属于我们的要处理的，
     * @param ev 点击 事件
     * @return 分发事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only gestures that began on the tab bar are tracked here, but the event is still passed
        // to super either way, so children keep receiving it.
        updateTouchInHeader(ev);
        if (!touchInHeader) {
            return super.dispatchTouchEvent(ev);
        }
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                handleActionDown(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleActionMove(ev);
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleActionUp();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                handleActionCancel();
                break;
            }
            default: {
                Logger.d(TAG, "nothing todo");
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void handleActionDown(MotionEvent ev) {
        if (!scroller.isFinished()) {
            // Stops a running fling so a new touch catches the header where it is.
            scroller.abortAnimation();
        }
        lastTouchY = ev.getY();
    }

    private void handleActionMove(MotionEvent ev) {
        float currentY = ev.getY();
        // Because lastTouchY is replaced on every move, the slop test compares each single step,
        // not the distance from the down point.
        float dy = currentY - lastTouchY;
        if (!dragging && Math.abs(dy) > touchSlop) {
            dragging = true;
        }
        if (dragging) {
            // Sign flip: a finger moving down 30 px gives dy = 30 and scrollBy(0, -30), which
            // reveals more of the header.
            scrollBy(0, (int) -dy);
        }
        lastTouchY = currentY;
    }

    private void handleActionUp() {
        dragging = false;
        // Velocity in pixels per second, capped at maxFlingVelocity; anything not faster than
        // minFlingVelocity starts no fling.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int yVelocity = (int) velocityTracker.getYVelocity();
        if (Math.abs(yVelocity) > minFlingVelocity) {
            // Negated so an upward swipe, which has a negative Y velocity, increases scrollY and
            // collapses the header.
            flingScroll(-yVelocity);
        }
        recycleVelocityTracker();
    }

    private void handleActionCancel() {
        dragging = false;
        recycleVelocityTracker();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void flingScroll(int velocityY) {
        // Vertical-only fling bounded to 0..scrollLimit; computeScroll then applies each step.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, scrollLimit);
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The offset is reset to 0 before the limit is recomputed; 0 is valid under any
                // limit, so the clamp in scrollTo cannot shift it.
                if (headerHeight != headerView.getMeasuredHeight()) {
                    headerHeight = headerView.getMeasuredHeight();
                    HeadSubTabViewPager.this.scrollTo(0, 0);
                    computeScrollLimit();
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures the first child with unbounded height so it takes its full content height
        // instead of being limited to this view.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams viewPagerLayoutParam = viewPager.getLayoutParams();
        // The pager gets this view's height minus the tab bar, title bar, float bar and status
        // bar. The navigation bar height is also subtracted unless that bar sits to the right of
        // the content, the app is in multi-window mode or the bar is hidden.
        viewPagerLayoutParam.height =
                getMeasuredHeight() - subTab.getMeasuredHeight() - (int) ResourceUtils.getDimension(R.dimen.content_detail_title_size)
                        - (int) ResourceUtils.getDimension(R.dimen.content_float_bar_height) - NightModeUtils.getStatusBarHeight()
                        - ((NightModeUtils.isNavigationBarRightOfContent() || MultiWindowUtils.isInMultiWindowMode() || NavigationBarUtils.getInstance().isNavigationBarHide())
                        ? 0 : NavigationBarUtils.getInstance().getNavigationBarHeight());
        // Reports header plus tab bar plus pager as this view's height, which gives the column
        // room to scroll the header out.
        int height = headerView.getMeasuredHeight() + subTab.getMeasuredHeight() + viewPagerLayoutParam.height;
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    private void updateTouchInHeader(MotionEvent event) {
        // Decides on the down event by testing raw screen coordinates against the tab bar's screen
        // rectangle; move events keep the decision and any other action clears it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            subTab.getLocationOnScreen(location);
            RectF rectF = new RectF(location[0], location[1], (location[0] + subTab.getWidth()), location[1] + subTab.getHeight());
            touchInHeader = rectF.contains((int) event.getRawX(), (int) event.getRawY());
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            touchInHeader = false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // If the view sat exactly at the old limit and not at 0, it stays collapsed at the new
        // limit. Otherwise the current offset is re-applied so it is clamped into the new range.
        // Example: old limit 400, scrollY 400 and new limit 360 give scrollTo(0, 360).
        int oldEndY = scrollLimit;
        computeScrollLimit();
        if (oldEndY != getScrollY() || getScrollY() == 0) {
            scrollTo(0, getScrollY());
        } else {
            scrollTo(0, scrollLimit);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps into 0..scrollLimit: with scrollLimit 400, y = -20 becomes 0 and y = 450 becomes
        // 400. View.scrollBy routes through here, so drags and nested scrolls are clamped too.
        if (y < 0) {
            y = 0;
        }
        if (y > scrollLimit) {
            y = scrollLimit;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (scrollListener != null) {
            scrollListener.onScrollChange(y, scrollLimit);
        }
    }

    private void computeScrollLimit() {
        // Uses the measured height, while getTopScrollHeight uses the laid-out height.
        scrollLimit = headerView.getMeasuredHeight() - (int) ResourceUtils.getDimension(R.dimen.content_detail_title_size)
                - NightModeUtils.getStatusBarHeight();
    }

    public int getTopScrollHeight() {
        return headerView.getHeight() - (int) ResourceUtils.getDimension(R.dimen.content_detail_title_size) - NightModeUtils.getStatusBarHeight();
    }

    public boolean isScrollToTop() {
        // True when the header is fully collapsed.
        return getScrollY() == scrollLimit;
    }

    public BaseSwipeBackViewPager getViewPager() {
        return viewPager;
    }

    public HwSubTabWidget getSubTab() {
        return subTab;
    }

    public int getHeaderViewContent() {
        // Returns the header's resource id, not the view.
        return R.id.detail_content_top_view;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Joins any nested scroll that has a vertical component.
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        Logger.i(TAG, "onNestedScrollAccepted");
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // Leaves every fling to the child first; the header reacts afterwards in onNestedFling.
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        boolean isToTail = consumed;
        // For a RecyclerView fling toward its start, isToTail becomes true when the first visible
        // item's adapter position is above 3, which keeps the header collapsed. Otherwise the
        // header animates open. Example: first visible position 5 gives no animation, while
        // position 2 opens to 0.
        if (target instanceof RecyclerView && !FloatCompareUtils.greaterOrEqual(velocityY, 0)) {
            RecyclerView recyclerView = (RecyclerView) target;
            isToTail = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > 3;
        }
        // The real velocity feeds the duration only when isToTail holds; otherwise the duration is
        // computed as for zero velocity. Returning true reports the fling as consumed here.
        animateScroll(velocityY, computeFlingDuration(isToTail ? velocityY : 0), isToTail);
        return true;
    }

    private int computeFlingDuration(float velocityY) {
        // The distance is to 0 for non-positive velocity and to the collapsed offset otherwise. At
        // zero velocity the duration is (distance / height + 1) * 150: scrollY 300 and height 2000
        // give 172 ms. Otherwise it is three times the milliseconds needed at that speed: distance
        // 300 at 2000 px/s gives 150 * 3 = 450 ms.
        int scrolledDestY = FloatCompareUtils.lessOrEqual(velocityY, 0) ? Math.abs(getScrollY()) : Math.abs(getTopScrollHeight() - getScrollY());
        int duration = FloatCompareUtils.lessOrEqual(Math.abs(velocityY), 0) ? (int) ((scrolledDestY / (float) getHeight() + 1) * 150) : Math
                .round(scrolledDestY / Math.abs(velocityY) * 1000) * 3;
        return duration;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        Logger.i(TAG, "onStopNestedScroll");
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Logger.i(TAG, "onNestedScroll");
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Takes the child's scroll while the header can still collapse (dy > 0 below scrollLimit).
        // For dy < 0 it takes the scroll only once the child cannot scroll further toward its top,
        // so the header opens only after the list reaches its start.
        boolean shouldScrollUp = dy > 0 && getScrollY() < scrollLimit;
        boolean shouldScrollDown = dy < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);
        if (shouldScrollUp || shouldScrollDown) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                handleActionDown(event);
                // Claims the gesture on down, so later events reach this view when no child
                // consumed them.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                handleActionMove(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleActionUp();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                handleActionCancel();
                break;
            }
            default: {
                Logger.d(TAG, "nothing todo");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示类型的切换
     */
    public void setChildLayoutParams() {
        ArtistUtils.resetLayoutParams(viewPager, (NightModeUtils.isTablet() && !MultiWindowUtils.isLandInMultiWindowMode()));
        ArtistUtils.resetLayoutParams(headerView, (NightModeUtils.isTablet() && !MultiWindowUtils.isLandInMultiWindowMode()));
    }
}
