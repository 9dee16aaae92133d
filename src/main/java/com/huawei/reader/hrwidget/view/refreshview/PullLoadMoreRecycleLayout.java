/*
 * Hosts a pull-to-refresh layout and a HeaderAndFooterRecyclerView, both inflated in initView, and
 * passes refresh and load-more gestures to a PullLoadMoreListener. A pull down calls refresh,
 * which makes the list visible and then calls onRefresh. Over-scrolling up calls onLoadMore once
 * setOnPullLoadMoreListener has installed that hook. Most setters pass straight through to the
 * refresh layout or the list. The flags refreshing, loadingMore, firstItemShow and lastItemShow
 * are only stored for callers to read back. onInterceptTouchEvent turns off nested scrolling
 * during a mainly horizontal drag.
 */
package com.huawei.reader.hrwidget.view.refreshview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.refreshview.movie.AbsSwipeRefreshLayout;
import com.huawei.reader.hrwidget.view.refreshview.movie.SwipeRefreshLayout;

import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 该类对应的布局包含一个SwipeRefreshLayout（下拉刷新控件）
 * 和一个HeaderAndFooterRecyclerView(header和footer的RecyclerView控件)
 * 该类只要是提供在SwipeRefreshLayout中响应下拉，上拉等事件
 *
 */
public class PullLoadMoreRecycleLayout extends LinearLayout {
    /**
     * 刷新回调接口
     */
    public interface PullLoadMoreListener {
        /**
         * 刷新数据
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * Set in initView from the inflated layout; methods that use it without a null check rely on a
     * constructor having run initView.
     */
    public HeaderAndFooterRecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    // 刷新回调接口
    public PullLoadMoreListener pullLoadMoreListener;

    // 设置是否可以加载更多
    public boolean hasMore = true;

    // 正在刷新
    public boolean refreshing = false;

    // 正在加载更多
    public boolean loadingMore = false;

    //当前View是否是全屏刷新，默认全屏刷新
    public boolean allRefresh = true;

    //当前第一个Item是否显示，false不显示，true显示
    public boolean firstItemShow = false;

    //当前最后一个Item是否显示，false不显示，true显示
    public boolean lastItemShow = false;

    // 手指按下横坐标
    public float downX = 0;

    // 手指按下纵坐标
    public float downY = 0;

    // 间距装饰是否已添加
    private boolean spacingDecorationAdded = false;

    /**
     * Both constructors inflate the layout, so recyclerView and refreshLayout are set before any
     * other method runs.
     */
    public PullLoadMoreRecycleLayout(Context context) {
        super(context);
        initView(context);
    }

    public PullLoadMoreRecycleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initOverScrollListener() {
        // The hook reads pullLoadMoreListener each time it fires, so a later listener change takes
        // effect without reinstalling it.
        refreshLayout.setOverScrollUpListener(new AbsSwipeRefreshLayout.OverScrollUpListener() {

            @Override
            public void onOverScrollUp() {
                if (pullLoadMoreListener != null) {
                    pullLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.hrwidget_hr_pull_loadmore_layout, this, true);

        refreshLayout = findViewById(R.id.hr_refreshLayout);
        // A pull-down refresh runs refresh(), which is also what callers can call directly.
        refreshLayout.setOnRefreshListener(this::refresh);

        recyclerView = findViewById(R.id.hr_head_footer_recycler_view);
        recyclerView.setVerticalScrollBarEnabled(true);
        // This tells the RecyclerView that its own size does not depend on adapter contents, so
        // data changes need not re-measure it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (null == decor || null == recyclerView) {
            return;
        }
        recyclerView.addItemDecoration(decor);
    }

    public boolean getFirstItemIsShow() {
        return firstItemShow;
    }

    public boolean getLastItemShow() {
        return lastItemShow;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isAllRefresh() {
        return allRefresh;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public boolean isRefresh() {
        return refreshing;
    }

    public void loadMore() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Coordinates are in pixels relative to this view; downX and downY keep the values from
        // the last ACTION_DOWN.
        float nowX = event.getX();
        float nowY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = nowX;
                downY = nowY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(nowX - downX);
                float deltaY = Math.abs(nowY - downY);
                // Example: a down at (100,200) and a move to (170,205) give deltaX 70 and deltaY
                // 5, so the move counts as horizontal and the event is left to the children. A
                // move to (140,202) fails the 50-pixel check and falls through.
                if (deltaX > deltaY && deltaX > 50 && deltaY < 10) {//滑动条件
                    refreshLayout.setNestedScrollingEnabled(false);
                    return false;
                }
                break;
            default:
                // Any action other than down or move, such as up or cancel, turns nested scrolling
                // back on, so a horizontal drag disables it only until the gesture ends.
                refreshLayout.setNestedScrollingEnabled(true);
                break;

        }
        return super.onInterceptTouchEvent(event);
    }

    public void refresh() {
        // HeaderAndFooterRecyclerView hides itself when it has nothing to show, so it is made
        // visible again before new data is requested.
        ViewUtils.setVisibility(recyclerView, View.VISIBLE);

        if (null != pullLoadMoreListener) {
            pullLoadMoreListener.onRefresh();
        }
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decor) {
        if (null == decor || null == recyclerView) {
            return;
        }
        recyclerView.removeItemDecoration(decor);
    }

    public void scrollToPosition(int position) {
        // Animated scroll, unlike scrollToTop and toPosition, which jump at once.
        recyclerView.smoothScrollToPosition(position);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Only the first call adds the spacing decoration, so later calls keep the same gap.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (null == adapter || null == recyclerView) {
            return;
        }
        // The list wraps the adapter for headers and footers; the null checks above leave the
        // current adapter in place.
        recyclerView.setAdapter(adapter);
        if (spacingDecorationAdded) {
            return;
        }
        spacingDecorationAdded = true;

        // Applied to every child view, headers and footers included, and never removed by this
        // class.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 设置间距
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only a top offset is set; the dimension is read on every layout pass, and the
                // cast drops any fractional pixel.
                outRect.set(0, (int) ResUtils.getDimension(R.dimen.reader_margin_m), 0, 0);
            }
        });
    }

    public void setAllRefresh(boolean allRefresh) {
        this.allRefresh = allRefresh;
        // onInterceptTouchEvent sets nested scrolling back to true at the end of any gesture,
        // whatever this flag holds.
        refreshLayout.setNestedScrollingEnabled(allRefresh);
    }

    public void setAutoRefresh() {
        refreshLayout.refresh();
    }

    /**
     * 设置是否能上拉加载更多
     */
    public void setCanLoading(boolean hasMore) {
        // Only the refresh layout is told; the hasMore field is not changed here, while setHasMore
        // updates both.
        refreshLayout.setCanLoading(hasMore);
    }

    public void setCanPullLoad(boolean isCanPullLoad) {
        refreshLayout.setCanPullLoad(isCanPullLoad);
    }

    public void setCanRefresh(boolean hasRefresh) {
        // Disabling the whole refresh layout is what turns off pull-down refresh.
        refreshLayout.setEnabled(hasRefresh);
    }

    public void setFirstItemShow(boolean firstItemShow) {
        this.firstItemShow = firstItemShow;
    }

    public void setGridLayout(int spanCount) {
        // GridLayoutManager extends LinearLayoutManager, so the vertical orientation can be set
        // through the wider type.
        LinearLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 设置当前是否还有更多的内容
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        setCanLoading(hasMore);
    }

    public void setHeaderMarginTop(int headerMarginTop) {
        refreshLayout.setHeaderMarginTop(headerMarginTop);
    }

    /**
     * 设置是否正在加载更多
     */
    public void setIsLoadMore(boolean isLoadMore) {
        this.loadingMore = isLoadMore;
    }

    /**
     * 设置是否正在刷新
     */
    public void setIsRefresh(boolean isRefresh) {
        this.refreshing = isRefresh;
    }

    public void setLastItemShow(boolean lastItemShow) {
        this.lastItemShow = lastItemShow;
    }

    public void setLinearLayout() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener pullLoadMoreListener) {
        // The listener is stored before the hook is installed; passing null leaves the hook in
        // place, and it then does nothing.
        this.pullLoadMoreListener = pullLoadMoreListener;
        initOverScrollListener();
    }

    public void setPullDownInterceptor(AbsSwipeRefreshLayout.PullDownInterceptor pullDownInterceptor) {
        refreshLayout.setPullDownInterceptor(pullDownInterceptor);
    }

    /**
     * 设置上拉加载的回调
     */
    public void setPullListener(AbsSwipeRefreshLayout.OverScrollUpListener pullListener) {
        refreshLayout.setOverScrollUpListener(pullListener);
    }

    public void setPullLoadMoreCompleted() {

    }

    public void setPullLoadMoreListener(AbsSwipeRefreshLayout.PullToRefreshListener listener) {
        refreshLayout.setPullToRefreshListener(listener);
    }

    public void setRefreshComplete() {
        // 关闭下拉刷新状态
        refreshLayout.finishRefreshingState();
    }

    public void toPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}
