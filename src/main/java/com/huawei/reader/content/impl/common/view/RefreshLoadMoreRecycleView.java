/*
 * Wraps a RecyclerView, a footer and a progress bar inflated from one layout, and turns scrolling
 * at the end of the list into load-more requests. Once a listener is set, each scroll event checks
 * that the last item is visible, the scroll moved forward, the list cannot scroll further down and
 * more pages remain; when all hold, it calls the listener. The host drives footer and progress
 * visibility through onLoadMore, onRefresh and their completion methods, and reports the end of
 * paging through setHasMore.
 */
package com.huawei.reader.content.impl.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 下拉刷新,上拉加载带转圈圈的带马甲的 RecycleView
 */
public class RefreshLoadMoreRecycleView extends LinearLayout {

    /**
     * Null until setLoadMoreListener; triggerLoadMore does nothing while null.
     */
    public OnLoadMoreListener loadMoreListener;

    public RecyclerView recyclerView;

    public LinearLayout footView;

    public HwProgressBar loadingProgress;

    public TextView loadingText;

    /**
     * 标志下是否还有下一页
     */
    public boolean hasMore = true;

    /**
     * 最后一项是否出现
     */
    public boolean lastItemShow = false;

    public RefreshLoadMoreRecycleView(Context context) {
        super(context);
        initViews();
    }

    public RefreshLoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RefreshLoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public static RecyclerView getRecyclerViewOf(RefreshLoadMoreRecycleView refreshLoadMoreRecycleView) {
        return refreshLoadMoreRecycleView.recyclerView;
    }

    public static boolean isHasMoreOf(RefreshLoadMoreRecycleView refreshLoadMoreRecycleView) {
        return refreshLoadMoreRecycleView.hasMore;
    }

    public static void triggerLoadMoreOf(RefreshLoadMoreRecycleView refreshLoadMoreRecycleView) {
        refreshLoadMoreRecycleView.triggerLoadMore();
    }

    /**
     * 设置上拉加载监听
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        // Each call adds another scroll listener; all of them call whichever loadMoreListener is
        // current.
        setupScrollListener();
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = getRecyclerViewOf(
                        RefreshLoadMoreRecycleView.this).getLayoutManager();
                if (layoutManager == null) {
                    Logger.e("Content_RefreshLoadMoreRecycleView", "onScrolled: layoutManager is null");
                    return;
                }

                int totalItemCount = layoutManager.getItemCount();
                // Stays 0 for layout managers that are not linear, so there only a list of at most
                // one item counts as showing its last item.
                int lastVisibleItem = 0;

                // 判断所使用的布局管理器
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }
                // Needs the last item visible and a forward move on either axis; e.g. 20 items
                // with position 19 visible after dy 5 gives true, while dy 0 or a backward scroll
                // gives false.
                boolean visible = lastVisibleItem >= totalItemCount - 1 && (dx > 0 || dy > 0);
                setLastItemShow(visible);
                // canScrollVertically(1) being false means the list is at its bottom edge;
                // together with hasMore it gates each request.
                if (isHasMoreOf(RefreshLoadMoreRecycleView.this) && visible && !getRecyclerViewOf(
                        RefreshLoadMoreRecycleView.this).canScrollVertically(1)) {
                    triggerLoadMoreOf(RefreshLoadMoreRecycleView.this);
                }
            }
        });
    }

    /**
     * 触发上拉加载更多
     */
    private void triggerLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Attaches the layout to this view, then looks up children by id; the casts expect those
        // ids to have these view types.
        LayoutInflater.from(getContext()).inflate(R.layout.content_refresh_loadmore_recycleview, this, true);

        footView = (LinearLayout) ViewUtils.findViewById(this, R.id.llFootView);
        loadingProgress = (HwProgressBar) ViewUtils.findViewById(this, R.id.hwProgressBar);
        recyclerView = (RecyclerView) ViewUtils.findViewById(this, R.id.recyclerView);
        loadingText = (TextView) ViewUtils.findViewById(this, R.id.tvLoading);
        // Turns off change animations on the default animator so updated items are redrawn without
        // the crossfade.
        if (recyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 获取 RecyclerView 组件
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLastItemShow() {
        return lastItemShow;
    }

    /**
     * Shows the footer; onLoadMoreComplete or setHasMore hides it again.
     */
    public void onLoadMore() {
        ViewUtils.setVisibility(footView, VISIBLE);
    }

    public void onLoadMoreComplete() {
        ViewUtils.setVisibility(footView, GONE);
    }

    public void onRefresh() {
        ViewUtils.setVisibility(loadingProgress, VISIBLE);
    }

    /**
     * 下拉刷新完成
     */
    public void onRefreshComplete() {
        ViewUtils.setVisibility(loadingProgress, GONE);
    }

    public void refreshLoadingText() {
        loadingText.setText(ResUtils.getString(R.string.loading_text));
    }

    /**
     * 设置是否还有下一页
     */
    public void setHasMore(boolean hasMore) {
        // Also hides the footer, so reporting the page state ends the load-more indicator.
        this.hasMore = hasMore;
        onLoadMoreComplete();
    }

    /**
     * Overwritten on every scroll event, so it reflects only the latest scroll.
     */
    public void setLastItemShow(boolean lastItemShow) {
        this.lastItemShow = lastItemShow;
    }

    public interface OnLoadMoreListener {
        /**
         * 上拉加载更多时回调此方法
         */
        void onLoadMore();
    }
}
