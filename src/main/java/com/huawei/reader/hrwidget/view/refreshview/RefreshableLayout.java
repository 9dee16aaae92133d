package com.huawei.reader.hrwidget.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ResultCallback12;

/**
 * Vertical container with pull-down refresh. A refresh indicator sits above the content; when the
 * content is at its top, pulling down shows the indicator, and releasing after a full pull starts
 * a refresh, which the refresh callback carries out and ends with stopRefresh.
 */
public class RefreshableLayout extends LinearLayout {
    /**
     * Pull distance, in dp, that makes a full (100 %) pull.
     */
    private static final int FULL_PULL_DP = 72;

    /**
     * How long the COMPLETE state shows before the indicator resets.
     */
    private static final long COMPLETE_DURATION_MS = 300L;

    /**
     * States of a refresh, in the order one refresh passes through them.
     */
    public enum RefreshState {
        RESET,
        PULLING,
        RELEASE_TO_REFRESH,
        REFRESHING,
        COMPLETE
    }

    /**
     * The view above the content that shows the pull and refresh progress.
     */
    public interface RefreshIndicator {
        void onPull(float pullPercent);

        float maxPullPercent();

        void onStateChanged(@NonNull RefreshState state);

        @NonNull
        View getView(Context context);
    }

    private final RefreshIndicator indicator;

    private final int touchSlop;

    private final float fullPullDistance;

    private RefreshState state = RefreshState.RESET;

    private ResultCallback12<RefreshableLayout> refreshCallback;

    private ResultCallback12<Integer> pullDownCallback;

    private float downY;

    private boolean pulling;

    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.RESET);
        }
    };

    public RefreshableLayout(@NonNull Context context) {
        this(context, null);
    }

    public RefreshableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fullPullDistance = FULL_PULL_DP * context.getResources().getDisplayMetrics().density;
        indicator = new NormalIndicator(context);
        View indicatorView = indicator.getView(context);
        super.addView(indicatorView, 0, indicatorView.getLayoutParams() != null ? indicatorView.getLayoutParams()
            : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) indicatorView.getLayoutParams()).gravity = android.view.Gravity.CENTER_HORIZONTAL;
        indicator.onStateChanged(state);
    }

    /**
     * Called with this layout when a refresh starts, by a pull or by startRefresh.
     */
    public void setRefreshCallback(ResultCallback12<RefreshableLayout> refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Told the pull in percent of a full pull while the user pulls down.
     */
    public void setPullDownCallback(ResultCallback12<Integer> pullDownCallback) {
        this.pullDownCallback = pullDownCallback;
    }

    public boolean isRefreshing() {
        return state == RefreshState.REFRESHING;
    }

    public void startRefresh() {
        if (isRefreshing()) {
            return;
        }
        removeCallbacks(resetTask);
        setState(RefreshState.REFRESHING);
        if (refreshCallback != null) {
            refreshCallback.callback(this);
        }
    }

    /**
     * Ends the refresh: the indicator shows COMPLETE for a moment, then resets.
     */
    public void stopRefresh() {
        if (state == RefreshState.RESET) {
            return;
        }
        setState(RefreshState.COMPLETE);
        removeCallbacks(resetTask);
        postDelayed(resetTask, COMPLETE_DURATION_MS);
    }

    public void stopRefreshNow() {
        removeCallbacks(resetTask);
        setState(RefreshState.RESET);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(resetTask);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isRefreshing()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onPull(Math.max(0f, event.getY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (state == RefreshState.RELEASE_TO_REFRESH) {
                    startRefresh();
                } else {
                    setState(RefreshState.RESET);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                setState(RefreshState.RESET);
                return true;
            default:
                return true;
        }
    }

    private void onPull(float distance) {
        float percent = Math.min(distance / fullPullDistance, indicator.maxPullPercent());
        indicator.onPull(percent);
        setState(percent >= 1f ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULLING);
        if (pullDownCallback != null) {
            pullDownCallback.callback((int) (percent * 100));
        }
    }

    private boolean canContentScrollUp() {
        View indicatorView = indicator.getView(getContext());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicatorView && child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        indicator.onStateChanged(newState);
    }
}
