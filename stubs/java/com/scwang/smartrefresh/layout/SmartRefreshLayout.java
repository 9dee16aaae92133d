// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) SmartRefreshLayout: a layout around one
// scrolling content view that refreshes when the content is pulled down past the header's height (when it
// is at its top) and loads more when its end is reached or pulled past, telling its listener, the caller
// ending each with finishRefresh / finishLoadMore. Header and footer views come from the default creators;
// they are told of each state change and when a refresh or load starts and finishes.
// The short names (a, b, c, e, f, i) are the ones the callers use for the same calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int touchSlop;
    private final int defaultTriggerHeight;
    private View content;
    private View header;
    private View footer;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y != oldY || x != oldX) {
                    autoLoadMoreAtEnd();
                }
            });
        }
        if (sHeaderCreator != null && header == null) {
            refreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            header = refreshHeader.getView();
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (sFooterCreator != null && footer == null) {
            refreshFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            footer = refreshFooter.getView();
            addView(footer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
        return this;
    }

    /** Same as {@link #setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener)}. */
    public SmartRefreshLayout a(OnRefreshLoadMoreListener listener) {
        return setOnRefreshLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Same as {@link #setEnableLoadMore(boolean)}. */
    public SmartRefreshLayout b(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Same as {@link #setEnableRefresh(boolean)}. */
    public SmartRefreshLayout c(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (refreshing && refreshHeader != null) {
            refreshHeader.onFinish(this, true);
        }
        refreshing = false;
        setState(RefreshState.None);
        moveContent(0);
        return this;
    }

    /** Same as {@link #finishRefresh()}. */
    public SmartRefreshLayout e() {
        return finishRefresh();
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (loading && refreshFooter != null) {
            refreshFooter.onFinish(this, true);
        }
        loading = false;
        setState(RefreshState.None);
        moveContent(0);
        return this;
    }

    /** Same as {@link #finishLoadMore()}. */
    public SmartRefreshLayout f() {
        return finishLoadMore();
    }

    /** Shows the refresh header and tells the listener to refresh, as if the user had pulled. */
    public boolean autoRefresh() {
        if (refreshing || loading || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** Same as {@link #autoRefresh()}. */
    public boolean i() {
        return autoRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private int triggerHeight(View view) {
        return view != null && view.getHeight() > 0 ? view.getHeight() : defaultTriggerHeight;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    private void startRefresh() {
        refreshing = true;
        setState(RefreshState.Refreshing);
        moveContent(triggerHeight(header));
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, triggerHeight(header), triggerHeight(header));
        }
        post(() -> {
            if (refreshing && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
    }

    private void startLoadMore() {
        loading = true;
        setState(RefreshState.Loading);
        moveContent(-triggerHeight(footer));
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, triggerHeight(footer), triggerHeight(footer));
        }
        post(() -> {
            if (loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        });
    }

    private void autoLoadMoreAtEnd() {
        if (enableLoadMore && !loading && !refreshing && content != null
                && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    private void moveContent(float offset) {
        if (content != null) {
            content.animate().translationY(offset).setDuration(200).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loading) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                if (dragDirection != 0) {
                    downY = ev.getY();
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
        if (dragDirection == 0 || content == null) {
            return super.onTouchEvent(event);
        }
        float dy = (event.getY() - downY) / 2; // pulling feels heavier than the finger moves
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy));
                if (dragDirection > 0) {
                    setState(dy >= triggerHeight(header) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setState(-dy >= triggerHeight(footer) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDirection > 0 && dy >= triggerHeight(header)) {
                    startRefresh();
                } else if (dragDirection < 0 && -dy >= triggerHeight(footer)) {
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    moveContent(0);
                }
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setState(RefreshState.None);
                moveContent(0);
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
