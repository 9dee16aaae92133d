/*
 * Shows the user's audio order history in a list with pull-to-refresh and load-more. It acts as
 * the View of OrderHistoryContract: AudioOrderHistoryPresenter fetches the pages and calls back
 * the show and more-view methods. The root view is built once, through createContentView,
 * initView, initData and setListener in that order, and is reused on later onCreateView calls. The
 * first load waits until the views exist and the fragment is visible to the user, gated by
 * userVisible and firstVisiblePending. The list and the empty layout swap visibility, so one is
 * shown while the other is gone.
 */
package com.huawei.reader.user.impl.orderhistory.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.orderhistory.adapter.AudioOrderHistoryAdapter;

import java.util.List;

import unnamed.AudioOrderHistoryPresenter;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.OrderHistoryContract;
import unnamed.NetworkUtils2;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 订单历史
 *
 */
public class AudioOrderHistoryFragment extends BaseFragment
    implements PullLoadMoreRecycleLayout.PullLoadMoreListener, OrderHistoryContract.View {
    private static final String TAG = "User_OrderHistory_AudioOrderHistoryFragment";

    /**
     * Set in onAttach, which runs before onCreateView, so initData builds the adapter with a
     * non-null context.
     */
    public Context context;

    /**
     * Kept across view re-creation, so list state and adapter survive.
     */
    public View rootView;

    public EmptyLayoutView emptyLayoutView;

    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    public AudioOrderHistoryAdapter adapter;

    /**
     * Created with the fragment, so the presenter holds this view from the start.
     */
    public OrderHistoryContract.Presenter presenter = new AudioOrderHistoryPresenter(this);

    /**
     * fragment用户可见状态
     */
    public boolean userVisible;

    /**
     * fragment第一次可见
     */
    public boolean firstVisiblePending = true;

    /**
     * Static accessor that the anonymous empty-view listener uses to reach the presenter.
     */
    public static OrderHistoryContract.Presenter getPresenter(AudioOrderHistoryFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void disableMoreView() {
        // Tells the list there are no further pages, so load-more stops triggering.
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(false);
        }
    }

    @Override
    public void dismissMoreView() {
        // Ends the load-more indicator for the current request only.
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void enableMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(true);
        } else {
            Logger.e(TAG, "enableMoreView pullLoadMoreRecycleLayout is null");
        }
    }

    @Override
    public boolean hasContent() {
        // Reports no content until initData has created the adapter.
        if (adapter == null) {
            Logger.w(TAG, "hasContent adapter is null");
            return false;
        }
        return adapter.getItemCount() > 0;
    }

    /**
     * True only when the fragment is visible and the first load has not yet run.
     */
    public boolean isFirstVisible() {
        return userVisible && firstVisiblePending;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_audio_order_history, container, false);
    }

    @Override
    public void initData(View rootView) {
        adapter = new AudioOrderHistoryAdapter(context);
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setAdapter(adapter);
        } else {
            Logger.e(TAG, "initData pullLoadMoreRecycleLayout is null");
        }
    }

    @Override
    public void initView(View rootView) {
        emptyLayoutView = ViewUtils.findViewById(rootView, R.id.fragment_audiobook_emptylayoutview);
        pullLoadMoreLayout = ViewUtils.findViewById(rootView, R.id.fragment_audiobook_pullloadmorerecyclelayout);
        // Sets up a vertical linear list, then offsets its edges for curved screens.
        pullLoadMoreLayout.setLinearLayout();
        CurvedScreenUtils.offsetViewEdge(true, pullLoadMoreLayout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view tree only on the first call. Later calls return the same tree with its
        // data intact.
        if (rootView == null) {
            rootView = createContentView(inflater, container, savedInstanceState);
            initView(rootView);
            initData(rootView);
            setListener(rootView);
        }

        // A view can have only one parent, so the cached root is detached from its old container.
        // Otherwise adding it again would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Covers the case where setUserVisibleHint(true) arrived before the views existed, which
        // that method skips.
        onFirstVisible();

        presenter.registerReceivers();

        return rootView;
    }

    @Override
    public void onDestroy() {
        presenter.unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onFirstVisible() {
        // The flag is cleared before loading, so the first load runs once even when the network is
        // down. Retrying is left to the empty layout's refresh listener.
        if (isFirstVisible()) {
            firstVisiblePending = false;
            if (NetworkUtils2.isNetworkConn()) {
                showLoadingViewAndRefresh();
            } else {
                showNetErrorView();
            }
        }
    }

    @Override
    public void onLoadMore() {
        Logger.i(TAG, "onLoadMore.");
        // With no connection it shows a toast and closes the load-more footer, so the footer does
        // not keep spinning.
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.no_network_toast));
            if (pullLoadMoreLayout != null) {
                pullLoadMoreLayout.setPullLoadMoreCompleted();
            }
            return;
        }
        // Skips the call while the presenter reports a load in progress, which avoids requesting
        // the same page twice.
        if (presenter.getLoadStatus()) {
            Logger.i(TAG, "order list is loading.");
            return;
        }
        Logger.i(TAG, "start to load more");
        presenter.getAudioOrderHistoryListMore();
    }

    @Override
    public void onRefresh() {
        Logger.i(TAG, "onRefresh.");
        // With no connection it stops the pull spinner before showing the toast.
        if (!NetworkUtils2.isNetworkConn()) {
            Logger.w(TAG, "onRefresh. No internet!");
            stopRefreshState();
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }
        Logger.i(TAG, "onRefresh. start get orderlist data.");
        presenter.getAudioOrderHistoryList();
    }

    @Override
    public void setListener(View rootView) {
        if (emptyLayoutView != null) {
            emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    // A retry from the error or empty view goes straight to the presenter, without
                    // showing the loading state first.
                    AudioOrderHistoryFragment.getPresenter(AudioOrderHistoryFragment.this).getAudioOrderHistoryList();
                }
            });
        } else {
            Logger.e(TAG, "setListener emptyLayoutView is null");
        }

        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setOnPullLoadMoreListener(this);
        } else {
            Logger.e(TAG, "setListener pullLoadMoreRecycleLayout is null");
        }
    }

    @Override
    public void scrollToTop() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.scrollToTop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // emptyLayoutView being non-null shows that initView has run; before that, onCreateView
        // handles the first load.
        if (isVisibleToUser && firstVisiblePending && emptyLayoutView != null) {
            onFirstVisible();
        }
    }

    @Override
    public void showAudioOrderListView(List<OrderGroup> audioOrderHistoryList) {
        // An empty result or a missing adapter shows the empty state. Otherwise the list is shown,
        // the pull spinner stopped and the data replaced.
        if (CollectionUtils.isEmpty(audioOrderHistoryList) || adapter == null) {
            showEmptyView();
        } else {
            ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
            ViewUtils.setVisibility(emptyLayoutView, View.GONE);
            stopRefreshState();
            adapter.setDataSource(audioOrderHistoryList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAudioOrderListViewMore(List<OrderGroup> audioOrderHistoryList) {
        // The list is made visible even when the extra page is empty; only a non-empty page is
        // passed to setDataSourceMore.
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
        ViewUtils.setVisibility(emptyLayoutView, View.GONE);
        if (CollectionUtils.isEmpty(audioOrderHistoryList) || adapter == null) {
            Logger.e(TAG, "showAudioOrderListViewMore audioOrderHistoryListis null or adapter is null");
        } else {
            adapter.setDataSourceMore(audioOrderHistoryList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
        // Shows the no-orders icon and text in place of the list.
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.user_icon_cost,
                R.string.user_activity_order_history_no_order_record);
        } else {
            Logger.e(TAG, "showEmptyView emptyLayoutView is null");
        }
    }

    @Override
    public void showLoadingView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showLoading();
        } else {
            Logger.e(TAG, "showLoadingView emptyLayoutView is null");
        }
    }

    @Override
    public void showLoadingViewAndRefresh() {
        // The loading state appears before the request, so the presenter's callback replaces it.
        showLoadingView();
        presenter.getAudioOrderHistoryList();
    }

    @Override
    public void showNetErrorView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void showNotLoginView() {
        // A user who is not logged in sees the same no-orders state.
        showEmptyView();
    }

    @Override
    public void showServerErrorView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showDataGetError();
        } else {
            Logger.e(TAG, "showServerErrorView emptyLayoutView is null");
        }
    }

    @Override
    public void showToast(String tips) {
        ToastUtils.toastShortMsg(tips);
    }

    @Override
    public void stopRefreshState() {
        if (pullLoadMoreLayout != null) {
            // Ends the pull-to-refresh spinner. It is also called when refreshing is skipped for
            // lack of network.
            pullLoadMoreLayout.setRefreshComplete();
        } else {
            Logger.e(TAG, "stopRefreshState pullLoadMoreRecycleLayout is null");
        }
    }
}
