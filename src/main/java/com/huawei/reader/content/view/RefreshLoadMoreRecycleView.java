/*
 * Wraps a RecyclerView inflated from a layout together with a top progress bar and a footer
 * loading row, and turns scrolling forward onto the last item into load-more callbacks. Once a
 * listener is set, each scroll event checks three things: the last item is visible, the gesture
 * moves forward, and the list cannot scroll down any further. If hasMore is still true, it then
 * calls the listener. Callers switch the progress bar and the footer through the onRefresh and
 * onLoadMore method pairs. setHasMore both records whether more data exists and hides the footer.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 自定义RefreshLoadMoreRecycleView
 *
 */
public class RefreshLoadMoreRecycleView extends LinearLayout {
    private RecyclerView recyclerView;

    /**
     * Gate for load-more callbacks; it starts as true, so the first time the list reaches its
     * bottom it can request data before any setHasMore call.
     */
    private boolean hasMore = true;

    /**
     * Holds the latest bottom check from this view's own scroll listener; it can also be written
     * from outside through setLastItemShow.
     */
    private boolean lastItemShow = false;

    private OnLoadMoreListener loadMoreListener;

    private HwProgressBar progressBar;
    private LinearLayout footView;
    private TextView loadingText;

    /**
     * 加载更多监听.
     */
    public interface OnLoadMoreListener {
        /**
         * 加载更多.
         */
        void onLoadMore();
    }

    public RefreshLoadMoreRecycleView(Context context) {
        super(context);
        initView();
    }

    public RefreshLoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshLoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 设置onLoadmoreListener
     * @param onLoadmoreListener onLoadmoreListener
     */
    public void setLoadMoreListener(OnLoadMoreListener onLoadmoreListener) {
        this.loadMoreListener = onLoadmoreListener;
        // The scroll listener is registered here rather than in initView, so no load-more checks
        // run until a listener is supplied; each call registers one more scroll listener.
        addScrollListener();
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = peekRecyclerView(RefreshLoadMoreRecycleView.this).getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                // Stays 0 for layout managers other than LinearLayoutManager, so the bottom test
                // then passes only when the list has at most one item.
                int lastVisibleItem = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                }
                // Example: with 20 items, last visible position 19 and dy = 5 give true; the same
                // position with dy of 0 or less (scrolling back up) gives false.
                boolean isScrollToBottom = lastVisibleItem >= totalItemCount - 1 && (dx > 0 || dy > 0);
                setLastItemShow(isScrollToBottom);
                // A false canScrollVertically(1) confirms the list really is at its end, not just
                // showing part of the last item.
                if (readHasMore(RefreshLoadMoreRecycleView.this) && isScrollToBottom
                    && !peekRecyclerView(RefreshLoadMoreRecycleView.this).canScrollVertically(1)) {
                    triggerLoadMore(RefreshLoadMoreRecycleView.this);
                }
            }
        });
    }

    private static void triggerLoadMore(RefreshLoadMoreRecycleView refreshLoadMoreRecycleView) {
        refreshLoadMoreRecycleView.notifyLoadMore();
    }

    private static boolean readHasMore(RefreshLoadMoreRecycleView refreshLoadMoreRecycleView) {
        return refreshLoadMoreRecycleView.hasMore;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.content_refresh_loadmore_recycleview, this, true);

        recyclerView = (RecyclerView)ViewUtils.findViewById(this, R.id.recyclerView);
        // Turning off change animations makes updated items redraw in place instead of
        // cross-fading.
        if (recyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        progressBar = (HwProgressBar)ViewUtils.findViewById(this, R.id.hwProgressBar);
        footView = (LinearLayout)ViewUtils.findViewById(this, R.id.llFootView);
        loadingText = (TextView)ViewUtils.findViewById(this, R.id.tvLoading);
    }

    private static RecyclerView peekRecyclerView(RefreshLoadMoreRecycleView reader) {
        return reader.recyclerView;
    }

    private void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public boolean isLastItemShow() {
        return lastItemShow;
    }

    public void setLastItemShow(boolean lastItemShow) {
        this.lastItemShow = lastItemShow;
    }

    public void setHasMore(boolean hasMore) {
        // Any hasMore update also ends a running load-more state by hiding the footer.
        this.hasMore = hasMore;
        onLoadMoreComplete();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void onRefresh() {
        ViewUtils.setVisibility(progressBar, View.VISIBLE);
    }

    public void onRefreshComplete() {
        ViewUtils.setVisibility(progressBar, View.GONE);
    }

    /**
     * Only shows the footer; the listener callback comes from the scroll listener instead.
     */
    public void onLoadMore() {
        ViewUtils.setVisibility(footView, View.VISIBLE);
    }

    public void onLoadMoreComplete() {
        ViewUtils.setVisibility(footView, View.GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void refreshLoadingText() {
        loadingText.setText(ResourceUtils.getString(R.string.loading_text));
    }
}
