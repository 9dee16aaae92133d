/*
 * Implements a pull-to-refresh container that moves itself with scrollTo: a negative scroll
 * reveals a refresh header placed above the top edge, a positive scroll reveals a load footer
 * placed below the bottom edge, and one content child fills the padded area. As nested-scrolling
 * parent of the content, it turns unconsumed downward drags into header pulls and, when loading is
 * enabled, unconsumed upward drags into footer reveals. When the gesture stops or the finger
 * lifts, the final pull chooses between animating to the refresh distance, which fires the refresh
 * callbacks, and animating back to zero. A sequence counter lets posted timeouts detect that a
 * newer refresh has started.
 */
package com.huawei.reader.hrwidget.view.refreshview.movie;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultFloatConverter;
import unnamed.FloatConverter;
import unnamed.FloatUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Subclasses supply the header and footer views, and the constructor creates and adds both, so any
 * further child, such as one inflated from XML, becomes the content view.
 */
public abstract class AbsSwipeRefreshLayout extends ViewGroup implements NestedScrollingParent, NestedScrollingChild {

    private static final String TAG = "HRWidget_AbsSwipeRefreshLayout";

    /**
     * Duration in milliseconds of both the move toward the refresh distance and the return
     * animations.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Header height in dp, used until the first layout replaces refreshViewHeight with the
     * measured header height.
     */
    private static final int DEFAULT_REFRESH_VIEW_HEIGHT = 65;

    /**
     * Delay before a forced reset when forceResetWhenOverTime is set.
     */
    private static final int DEFAULT_OVER_TIME_MILLIS = 30000;

    private static final int INVALID_VALUE = -1;

    /**
     * On API 21 and above this is a cubic path curve, otherwise a decelerate curve; the return
     * animation uses it.
     */
    public final Interpolator returnInterpolator = Build.VERSION.SDK_INT >= 21 ?
            new PathInterpolator(0.30f, 0.15f, 0.1f, 0.85f) : new DecelerateInterpolator(2f);

    /**
     * Same instance as returnInterpolator, applied to the move toward the refresh distance.
     */
    public final Interpolator animateInterpolator = returnInterpolator;

    public final Animation animateToTarget = new Animation() {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int target = (int) AbsSwipeRefreshLayout.this.refreshDistance;
            // Moves the pull from animStartOffset to refreshDistance, both positive pixel
            // distances, and negates the result for applyOffset. With refreshDistance 100 and
            // animStartOffset 150, interpolated time 0.5 gives 150 + (100 - 150) * 0.5 = 125, so
            // applyOffset(-125).
            int endTarget = target - animStartOffset;
            int targetTop = (int) (animStartOffset + endTarget * interpolatedTime);
            AbsSwipeRefreshLayout.this.applyOffset(-targetTop);
        }
    };


    /**
     * Receives each vertical scroll delta in onScrollChanged; addOnScrollListener keeps the
     * entries unique.
     */
    public final List<OnScrollListener> scrollListeners = new ArrayList<>();

    /**
     * Guards refreshSequence in both animateTo and ResetTimeoutRunnable.run.
     */
    public final Object sequenceLock = new Object();

    /**
     * Reused as the consumed array when leftover pre-scroll is forwarded to this view's own nested
     * parent.
     */
    public final int[] offsetInWindow = new int[2];

    public final ReturnToStartAnimation returnToStartAnimation = new ReturnToStartAnimation();

    public final RefreshAnimationListener refreshAnimationListener = new RefreshAnimationListener();

    public final NestedScrollingParentHelper parentHelper;

    public final NestedScrollingChildHelper childHelper;

    public BaseRefreshView refreshView;

    public BasePullLoadView pullLoadView;

    /**
     * Pull distance in pixels past which a release starts a refresh; it is read from the header on
     * each layout.
     */
    public float refreshDistance;

    /**
     * Largest pull in pixels that applyOffset allows: 65dp until layout, then the measured header
     * height.
     */
    public float refreshViewHeight;

    /**
     * The start offset of the animation towards the refresh distance.
     */
    public int animStartOffset;

    /**
     * Extra downward shift of the header's laid-out position.
     */
    public int headerMarginTop;

    public PullDownInterceptor pullDownInterceptor;

    public PullToRefreshListener pullToRefreshListener;

    public RefreshOverListener refreshOverListener;

    public View contentView;

    public boolean isRefreshing;

    public OnStartRefreshListener startRefreshListener;

    public OnRefreshListener refreshListener;

    /**
     * Child index of the header, recomputed on every measure; -1 turns off the custom drawing
     * order.
     */
    public int refreshViewIndex = INVALID_VALUE;

    /**
     * Scroll position saved by applyOffset; it is negative while the header shows, so
     * -currentOffset is the pulled distance.
     */
    public int currentOffset;

    public FloatConverter floatConverter;

    /**
     * Makes onOverScrollUp fire once per nested-scroll gesture; onStartNestedScroll clears it.
     */
    public boolean overScrollUpNotified = false;

    /**
     * Set after the first pull in a gesture; with a PullToRefreshListener set, onNestedScroll does
     * not apply later unconsumed downward deltas in the same gesture.
     */
    public boolean pullDownStarted = false;

    /**
     * The footer reveal stays off until setCanLoading(true).
     */
    public boolean canLoading = false;

    /**
     * Gates the downward-pull branch of onNestedScroll; when it is false, downward leftovers go to
     * the nested parent instead.
     */
    public boolean canPullLoad = true;

    /**
     * Bumped by each animateTo so that an earlier timeout can tell a newer refresh has begun.
     */
    public int refreshSequence = 0;

    public boolean forceResetWhenOverTime = false;

    public int overTimeMillis = DEFAULT_OVER_TIME_MILLIS;

    /**
     * startReturnAnimation posts this on the header when given a delay, and a new nested scroll
     * removes it; it returns from wherever the scroll is at that moment to zero.
     */
    public Runnable returnToStartRunnable = new Runnable() {
        @Override
        public void run() {
            startReturnAnimation(-getScrollY(), 0, 0);
        }
    };

    public OverScrollUpListener overScrollUpListener;

    public AbsSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AbsSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets this ViewGroup draw itself.
        this.setWillNotDraw(false);

        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);

        float density = getResources().getDisplayMetrics().density;
        refreshViewHeight = DEFAULT_REFRESH_VIEW_HEIGHT * density;
        // These abstract factories run inside this constructor, before any subclass field
        // initializers, so implementations must not rely on subclass fields.
        refreshView = getRefreshView();
        pullLoadView = getPullLoadView();
        // The header goes in at index 0 and the footer right after it, so children added later
        // from XML follow both.
        this.addView(this.refreshView, new SwipeLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(this.pullLoadView, getChildCount(), new SwipeLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        createConvertor();

        this.setNestedScrollingEnabled(true);
        // Makes the framework consult getChildDrawingOrder, which draws the header first.
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    public AbsSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * 获取下拉刷新的View
     *
     * @return View
     */
    @NonNull
    public abstract BaseRefreshView getRefreshView();

    public abstract BasePullLoadView getPullLoadView();

    /**
     * Keeps the cached content view while it is still a child. Otherwise it picks the first child
     * that is neither header nor footer, and leaves the field unchanged when no such child exists.
     */
    private void findContentView() {
        if (hasContentView()) {
            return;
        }
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (view != this.refreshView && view != this.pullLoadView) {
                contentView = view;
                break;
            }
        }
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        int index;
        if (refreshViewIndex < 0) {
            return i;
        } else if (i == 0) {
            return refreshViewIndex;
        } else if (i <= refreshViewIndex) {
            index = i - 1;
        } else {
            return i;
        }
        return index;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }

        // Nothing is laid out until a content child exists.
        findContentView();
        if (contentView == null) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();

        contentView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        // refreshViewHeight becomes the measured header height here, so refreshShowHeight below
        // works out to that same height, and the header's bottom edge meets the top edge before
        // headerMarginTop is added.
        refreshViewHeight = this.refreshView.getMeasuredHeight();
        refreshDistance = this.refreshView.getRefreshDistance();
        float refreshShowHeight = refreshViewHeight - (refreshViewHeight - this.refreshView.getMeasuredHeight()) / 2;
        int topOffset = (int) -refreshShowHeight;
        // Centred horizontally at its measured width.
        this.refreshView.layout(width / 2 - this.refreshView.getMeasuredWidth() / 2,
                topOffset + headerMarginTop,
                width / 2 + this.refreshView.getMeasuredWidth() / 2,
                topOffset + this.refreshView.getMeasuredHeight() + headerMarginTop);
        // The footer sits just below the bottom edge and shows only while scrollY is positive.
        this.pullLoadView.layout(0, height, width, height + this.pullLoadView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own measured size, and the child specs below derive
        // from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findContentView();
        if (contentView == null) {
            return;
        }
        measureContent();
        measureRefresh(widthMeasureSpec, heightMeasureSpec);
        measurePullLoad(widthMeasureSpec, heightMeasureSpec);
        // Recomputed from the current children on every measure; it stays -1 if the header is not
        // a child.
        refreshViewIndex = INVALID_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == this.refreshView) {
                refreshViewIndex = i;
                break;
            }
        }
    }

    private void measureContent() {
        // The content gets exactly the padded size, whatever its own layout params say.
        contentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    private void measureRefresh(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(this.refreshView.getLayoutParams(), this.refreshView, widthMeasureSpec, heightMeasureSpec);
    }

    private void measurePullLoad(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(this.pullLoadView.getLayoutParams(), this.pullLoadView, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns false when contentView is null or no longer a child.
     */
    private boolean hasContentView() {
        for (int index = 0; index < getChildCount(); index++) {
            if (contentView == getChildAt(index)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On finger up or cancel while the layout is offset, this decides between
                // refreshing and returning before the children see the event.
                if (getScrollY() != 0) {
                    updateRefreshingByOffset(-getScrollY());
                }
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Drops the request without passing it to super when the content is an AbsListView below
        // API 21, or when nested scrolling is off on the content, so neither this layout's flag
        // nor its ancestors' flags change.
        if (Build.VERSION.SDK_INT < 21 && this.contentView instanceof AbsListView || (this.contentView != null
                && !ViewCompat.isNestedScrollingEnabled(this.contentView))) {
            Logger.w(TAG, "view that doesn't support nested scrolling");
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejects other params, so addView converts them into SwipeLayoutParams through
        // generateLayoutParams.
        return p instanceof SwipeLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public SwipeLayoutParams generateDefaultLayoutParams() {
        return new SwipeLayoutParams(SwipeLayoutParams.WRAP_CONTENT, SwipeLayoutParams.WRAP_CONTENT);
    }

    @Override
    public SwipeLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new SwipeLayoutParams(p);
    }

    @Override
    public SwipeLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SwipeLayoutParams(getContext(), attrs);
    }

    /**
     * from and returnToIntialHeight are pulled distances, applied negated through applyOffset.
     * clearAnimation first cancels a running move toward the refresh distance, and the animation
     * starts only while the layout is offset, so refreshOver fires only then. A nonzero delay
     * posts returnToStartRunnable, replacing any pending one, to bring the scroll back to zero
     * afterwards.
     */
    private void startReturnAnimation(int from, int returnToIntialHeight, int delay) {
        returnToStartAnimation.reset();
        returnToStartAnimation.setRange(from, returnToIntialHeight);
        returnToStartAnimation.setDuration(ANIMATION_DURATION);
        Logger.d(TAG, "set mReturningToStart ");
        returnToStartAnimation.setInterpolator(returnInterpolator);
        // Each call attaches a new listener, which reports the end of the return through
        // RefreshOverListener.
        returnToStartAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (refreshOverListener != null) {
                    refreshOverListener.refreshOver();
                }
            }
        });
        this.clearAnimation();
        refreshView.returnToStart();
        if (getScrollY() != 0) {
            this.startAnimation(returnToStartAnimation);
        }
        if (delay != 0) {
            refreshView.removeCallbacks(returnToStartRunnable);
            refreshView.postDelayed(returnToStartRunnable, delay);
        }
    }

    /**
     * <p>
     * Return to start position
     * </p>.
     *
     * @param from from
     */
    private void returnToStart(int from) {
        startReturnAnimation(from, 0, 0);
    }

    private void updateRefreshing(boolean refreshing, int returnToIntialHeight, int delay) {
        // isRefreshing is set before any animation. True moves from the current pull to
        // refreshDistance with refreshAnimationListener; false returns toward
        // returnToIntialHeight.
        isRefreshing = refreshing;
        if (isRefreshing) {
            animateTo(-currentOffset, refreshAnimationListener);
        } else {
            startReturnAnimation(-currentOffset, returnToIntialHeight, delay);
        }
    }

    /**
     * offset is the starting pull distance. A null listener leaves the previously set listener on
     * animateToTarget.
     */
    private void animateTo(int offset, Animation.AnimationListener listener) {
        synchronized (sequenceLock) {
            // The increment and the timeout post happen under the lock, so ResetTimeoutRunnable
            // compares against a settled sequence.
            refreshSequence++;
            animStartOffset = offset;
            Logger.d(TAG, "set mReturningToStart ");
            animateToTarget.reset();
            animateToTarget.setDuration(ANIMATION_DURATION);
            animateToTarget.setInterpolator(animateInterpolator);
            if (listener != null) {
                animateToTarget.setAnimationListener(listener);
            }
            this.clearAnimation();
            this.startAnimation(animateToTarget);
            if (forceResetWhenOverTime) {
                // The runnable captures this sequence and resets only if no later animateTo has
                // run.
                postDelayed(new ResetTimeoutRunnable(this, refreshSequence), overTimeMillis);
            }
        }
    }

    private void createConvertor() {
        this.floatConverter = new DefaultFloatConverter();
    }

    private void updateRefreshingByOffset(float offset) {
        // Refreshes only when the pull is strictly past refreshDistance: with refreshDistance 100,
        // a pull of 100 returns to start, while 101 refreshes.
        setRefreshing(offset > refreshDistance);
    }

    private void setRefreshing(boolean refreshing) {
        updateRefreshing(refreshing, 0, 0);
    }

    public void finishRefreshingState() {
        // Ends a refresh by returning fully to zero with no delay.
        finishRefreshingState(0, 0);
    }

    /**
     * Returns only when the current pull is at least returnToIntialHeight, and re-arms onRefresh
     * in every case. With returnToIntialHeight 40 and delay 500, a pull of 120 animates to 40, and
     * 500 ms later animates from there to zero.
     */
    public void finishRefreshingState(int returnToIntialHeight, int delay) {
        if (Math.abs(getScrollY()) >= returnToIntialHeight) {
            updateRefreshing(false, returnToIntialHeight, delay);
        }
        refreshAnimationListener.setEnabled(true);
    }

    /**
     * Leaves the child unmeasured unless its params carry margins. MATCH_PARENT gets an exact spec
     * of this view's measured size less padding and margins, floored at zero. Other sizes go
     * through getChildMeasureSpec against the parent's spec.
     */
    private void measureChild(ViewGroup.LayoutParams params, View child, int widthMeasureSpec, int heightMeasureSpec) {
        if (!(params instanceof MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) params;
        int childWidthMeasureSpec;
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
        } else {
            childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        }
        int childHeightMeasureSpec;
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
        } else {
            childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * offsetY is a target scroll position. The delta from the current position passes through
     * floatConverter with the footer height, and the result is clamped to 0..footer height, so
     * only the footer can show.
     */
    private void scrollForPullLoad(float offsetY) {
        int scrollY = (int) getScrollY();
        float destination = scrollY + floatConverter.convert(offsetY - scrollY, pullLoadView.getMeasuredHeight());
        scrollTo(0, (int) Math.min(Math.max(0, destination), pullLoadView.getMeasuredHeight()));
    }

    /**
     * offsetY is the requested scroll position, negative for a downward pull. The delta from the
     * current position goes through floatConverter with the header height as its second argument.
     */
    private void pullRefresh(float offsetY) {
        int scrollY = getScrollY();
        float scrollDestination = floatConverter.convert(offsetY - scrollY, refreshViewHeight);
        if (pullDownInterceptor != null) {
            // The interceptor gets the step as a downward-positive value, truncated toward zero
            // after adding 0.5: a step of -10.3 gives -9.8, cast to -9, so dy is 9. Returning true
            // skips the whole step.
            int dy = -(int) (0.5f + scrollDestination);
            boolean needIntercept = pullDownInterceptor.onPullDown(dy);
            if (needIntercept) {
                return;
            }
        }
        // applyOffset clamps the position, so the header never moves beyond refreshViewHeight.
        applyOffset((int) (scrollY + scrollDestination));
        if (this.refreshView.getVisibility() != VISIBLE) {
            this.refreshView.setVisibility(VISIBLE);
        }

        // The header state follows the requested offsetY, not the clamped position. Past
        // refreshDistance it shows release-to-refresh, otherwise pull-to-refresh, and it keeps
        // showing refreshing while a refresh is running.
        if (Math.abs(offsetY) > refreshDistance) {
            if (isRefreshing) {
                this.refreshView.refreshing();
            } else {
                this.refreshView.releaseToRefresh();
            }
        } else if (FloatUtils.biggerOrEqual(refreshDistance, Math.abs(offsetY))) {
            if (isRefreshing) {
                this.refreshView.refreshing();
            } else {
                this.refreshView.pullToRefresh();
                if (pullToRefreshListener != null) {
                    pullToRefreshListener.pullToRefresh();
                }

            }
        }
    }

    /**
     * Clamps offset to [-refreshViewHeight, 0], so positive values scroll to zero: with a header
     * height of 195, -250 becomes -195 and 30 becomes 0. Only an exact 0 request resets the header
     * and clears isRefreshing. Progress is reported as pulled pixels and their ratio to
     * refreshDistance, and is skipped when refreshDistance is 0.
     */
    private void applyOffset(int offset) {
        if (offset == 0) {
            resetRefresh();
        }
        scrollTo(0, Math.max((int) Math.min(0, offset), -(int) this.refreshViewHeight));
        currentOffset = getScrollY();
        if (0 != this.refreshDistance) {
            this.refreshView.pullProgress(-currentOffset, -currentOffset / this.refreshDistance);
        }
    }

    private void resetRefresh() {
        refreshView.reset();
        isRefreshing = false;
    }

    /**
     * The nested-scrolling child methods delegate to childHelper, so this layout can forward the
     * scrolls it does not use to its own parent.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Logger.i(TAG, "onStartNestedScroll");
        // Each new nested scroll clears the per-gesture flags.
        overScrollUpNotified = false;
        pullDownStarted = false;
        // Only handle vertical scroll
        // And only accept the event if we our pull-to-refresh is enabled
        return isEnabled() && (nestedScrollAxes & ViewGroup.SCROLL_AXIS_VERTICAL) != 0
                && startNestedScrollVertical(nestedScrollAxes);
    }

    /**
     * Cancels a pending delayed return so it cannot pull the header back during the new gesture,
     * then starts this view's own vertical nested scroll toward its parent; it always accepts.
     */
    private boolean startNestedScrollVertical(int nestedScrollAxes) {
        refreshView.removeCallbacks(returnToStartRunnable);
        startNestedScroll(nestedScrollAxes & ViewGroup.SCROLL_AXIS_VERTICAL);
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = (int) getScrollY();
        int pulledY = 0;
        // While the header shows and the content scrolls up, all of dy is taken here to shrink the
        // header: scrollY -80 with dy 30 consumes 30 and requests position -50.
        if (dy >= 0 && scrollY < 0) {
            pulledY = dy;
            consumed[1] += pulledY;
            scrollY = scrollY + pulledY;
            pullRefresh(scrollY);
        }

        // Whatever is left goes to this view's own nested parent.
        int unconsumedDy = dy - consumed[1];
        int unconsumedDx = dx - consumed[0];

        // ... now pass that delta to the parent
        if (dispatchNestedPreScroll(unconsumedDx, unconsumedDy, this.offsetInWindow, null)) {
            // Update how much we have consumed from the movement
            consumed[0] += this.offsetInWindow[0];
            consumed[1] += this.offsetInWindow[1];
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Consumes the fling whenever the header or footer shows, so the content does not fling.
        int scrollY = (int) getScrollY();
        if (scrollY != 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return this.parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        Logger.i(TAG, "onStopNestedScroll");
        this.parentHelper.onStopNestedScroll(target);
        // The final pull decides between refreshing and returning, then this view's own nested
        // scroll stops.
        updateRefreshingByOffset(-getScrollY());
        this.stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        float scrollY = getScrollY();
        // If the content consumed the whole step while the layout is offset, the offset animates
        // back to zero.
        if (dyUnconsumed == 0 && scrollY != 0) {
            returnToStart(-(int) scrollY);
        }
        // Unconsumed downward movement pulls the header; with a PullToRefreshListener set, only
        // the first such step in a gesture is applied.
        if (dyUnconsumed < 0 && canPullLoad) {
            if (!pullDownStarted || pullToRefreshListener == null) {
                pullRefresh(scrollY + dyUnconsumed);
                pullDownStarted = true;
            }
        } else {
            // Unconsumed upward movement reveals the footer when loading is on and notifies
            // OverScrollUpListener once per gesture. Everything outside the pull branch is also
            // forwarded to this view's nested parent.
            if (dyUnconsumed > 0 && canLoading) {
                scrollForPullLoad(scrollY + dyUnconsumed);
                if (overScrollUpListener != null && !overScrollUpNotified) {
                    overScrollUpNotified = true;
                    overScrollUpListener.onOverScrollUp();
                }
            }
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners receive the scroll delta: moving from -40 to -60 reports -20.
        for (OnScrollListener listener : scrollListeners) {
            if (listener != null) {
                listener.onScroll(t - oldt);
            }
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        if (scrollListeners.contains(listener)) {
            scrollListeners.remove(listener);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnStartRefreshListener(OnStartRefreshListener startRefreshListener) {
        this.startRefreshListener = startRefreshListener;
    }

    public void setPullDownInterceptor(PullDownInterceptor interceptor) {
        this.pullDownInterceptor = interceptor;
    }

    public void setOverScrollUpListener(OverScrollUpListener listener) {
        overScrollUpListener = listener;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility change of this view or an ancestor snaps the offset to zero and resets
        // the header.
        if (getScrollY() != 0) {
            this.applyOffset(0);
        }
        resetRefresh();
    }

    public void setCanLoading(boolean canLoading) {
        this.canLoading = canLoading;
    }

    public void setCanPullLoad(boolean isCanPullLoad) {
        this.canPullLoad = isCanPullLoad;
    }

    /**
     * Starts a refresh only from rest. currentOffset is set to the full header height so the move
     * toward refreshDistance starts there: with a 65dp header at density 3, it animates from 195
     * to refreshDistance.
     */
    public void refresh() {
        if (getScrollY() != 0) {
            Logger.i(TAG, "last Refresh is not finished!");
            return;
        }
        Logger.i(TAG, "force Refresh!");
        currentOffset = -(int) refreshViewHeight;
        refreshView.pullToRefresh();
        if (pullToRefreshListener != null) {
            pullToRefreshListener.pullToRefresh();
        }
        this.setRefreshing(true);
    }

    public void setForceResetWhenOverTime(boolean forceResetWhenOverTime) {
        this.forceResetWhenOverTime = forceResetWhenOverTime;
    }

    public void setOverTimeMillis(int millis) {
        overTimeMillis = millis;
    }

    public void setHeaderMarginTop(int headerMarginTop) {
        this.headerMarginTop = headerMarginTop;
        // The layout request is posted, so the new margin takes effect on a later layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setRefreshOverListener(RefreshOverListener refreshOverListener) {
        this.refreshOverListener = refreshOverListener;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public boolean isCanLoading() {
        return canLoading;
    }

    // CHECKSTYLE:OFF
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnStartRefreshListener {
        void onStartRefresh();
    }

    public interface OnScrollListener {
        /**
         * dY is the change in scrollY.
         */
        void onScroll(int dY);
    }

    public interface OverScrollUpListener {
        void onOverScrollUp();
    }

    public interface PullDownInterceptor {
        /**
         * Returning true cancels that pull step.
         */
        boolean onPullDown(int dy);
    }

    public interface PullToRefreshListener {
        void pullToRefresh();
    }

    public interface RefreshOverListener {
        void refreshOver();
    }
    // CHECKSTYLE:ON

    public static class SwipeLayoutParams extends MarginLayoutParams {

        public SwipeLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public SwipeLayoutParams(int width, int height) {
            super(width, height);
        }

        public SwipeLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Finishes the refreshing state if the refresh started with the given sequence is still the latest one.
     */
    public static class ResetTimeoutRunnable implements Runnable {
        public final WeakReference<AbsSwipeRefreshLayout> layoutRef;

        public final int sequence;

        public ResetTimeoutRunnable(AbsSwipeRefreshLayout layout, int sequence) {
            this.layoutRef = new WeakReference<>(layout);
            this.sequence = sequence;
        }

        @Override
        public void run() {
            AbsSwipeRefreshLayout layout = layoutRef.get();
            if (layout != null) {
                // Shares the lock with animateTo, so the check cannot race a new sequence
                // increment.
                synchronized (layout.sequenceLock) {
                    if (layout.refreshSequence == this.sequence) {
                        layout.finishRefreshingState();
                        Logger.i(TAG, "Over Time and Force Reset State");
                    }
                }
            }
        }
    }

    /**
     * from and to are pulled distances in pixels, negated for applyOffset; the offset moves from
     * one to the other in step with the interpolated time.
     */
    public class ReturnToStartAnimation extends Animation {
        public int to = 0;

        public int from = 0;

        public void setRange(int from, int to) {
            this.to = to;
            this.from = from;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            applyOffset(-(int) (from + (to - from) * interpolatedTime));
        }
    }

    /**
     * Used for the move toward refreshDistance. On start it shows the refreshing state and calls
     * OnStartRefreshListener; on end it calls OnRefreshListener once, then stays disabled until
     * finishRefreshingState re-enables it.
     */
    public class RefreshAnimationListener implements Animation.AnimationListener {

        public boolean enabled = true;

        @Override
        public void onAnimationStart(Animation animation) {
            if (startRefreshListener != null) {
                Logger.i(TAG, "Start to call listener to refresh!");
                startRefreshListener.onStartRefresh();
            }
            refreshView.refreshing();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (enabled && refreshListener != null) {
                Logger.i(TAG, "Ready to call listener to refresh!");
                // Disabled before the callback, so a refresh started from inside onRefresh does
                // not call it again until it is re-armed.
                enabled = false;
                refreshListener.onRefresh();
            }
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

}
