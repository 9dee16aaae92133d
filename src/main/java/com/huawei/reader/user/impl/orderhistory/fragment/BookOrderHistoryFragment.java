/*
 * Displays the user's book order groups in a pull-to-refresh, load-more list, and swaps that list
 * for an empty-state layout showing loading, no-data, network-error or server-error states. The
 * presenter built in the constructor does the fetching and calls back into the show methods here:
 * showBookOrderListView replaces the data and showBookOrderListViewMore appends a page. The first
 * fetch runs once, and only when the fragment is both visible to the user and not yet loaded,
 * whichever of onCreateView or setUserVisibleHint sees that first. The root view is built once and
 * reused when the view is recreated. Receivers are registered in onCreateView and unregistered in
 * onDestroy.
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
import com.huawei.reader.user.impl.orderhistory.adapter.BookOrderHistoryAdapter;

import java.util.List;

import unnamed.BookOrderHistoryPresenter;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.OrderHistoryContract;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookOrderHistoryFragment extends BaseFragment
        implements OrderHistoryContract.View, PullLoadMoreRecycleLayout.PullLoadMoreListener {
    private static final String TAG = "User_OrderHistory_BookOrderHistoryFragment";

    private PullLoadMoreRecycleLayout mPullLoadMoreLayout;

    private EmptyLayoutView mEmptyLayoutView;

    private BookOrderHistoryAdapter mBookOrderHistoryAdapter;

    private OrderHistoryContract.Presenter mPresenter;

    private Context mContext;

    /**
     * Last value passed to setUserVisibleHint; it stays false until the host reports the page as
     * visible.
     */
    private boolean mVisibleToUser;

    /**
     * True until the first load starts; onFirstVisible clears it so the initial fetch happens once
     * per fragment instance.
     */
    private boolean mNeedFirstLoad;

    /**
     * Cached view tree returned by every onCreateView, so the adapter and the orders it holds
     * survive when the host destroys and recreates this fragment's view.
     */
    private View mRootView;

    public BookOrderHistoryFragment() {
        // The presenter exists before any lifecycle callback, so the callbacks below can use
        // mPresenter without a null check.
        mPresenter = new BookOrderHistoryPresenter(this);
        mNeedFirstLoad = true;
    }

    @Override
    public void disableMoreView() {
        if (mPullLoadMoreLayout != null) {
            mPullLoadMoreLayout.setHasMore(false);
        } else {
            Logger.e(TAG, "disableMoreView mPullLoadMoreRecycleLayout is null");
        }
    }

    @Override
    public void dismissMoreView() {
        mPullLoadMoreLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void enableMoreView() {
        if (mPullLoadMoreLayout != null) {
            mPullLoadMoreLayout.setHasMore(true);
        } else {
            Logger.e(TAG, "enableMoreView mPullLoadMoreRecycleLayout is null");
        }
    }

    @Override
    public boolean hasContent() {
        // The adapter is only created in onCreateView, so before that the fragment reports no
        // content.
        if (mBookOrderHistoryAdapter == null) {
            return false;
        }
        return mBookOrderHistoryAdapter.getItemCount() > 0;
    }

    public boolean isFirstVisible() {
        // True only while the page is visible and the initial load is still pending; for example,
        // visible with mNeedFirstLoad already false gives false.
        return mVisibleToUser && mNeedFirstLoad;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_book_order_history, container, false);
    }

    @Override
    public void initAdapter(View rootView) {
        mBookOrderHistoryAdapter = new BookOrderHistoryAdapter(mContext);
        mPullLoadMoreLayout.setAdapter(mBookOrderHistoryAdapter);
    }

    @Override
    public void initView(View rootView) {
        mEmptyLayoutView = ViewUtils.findViewById(rootView, R.id.fragment_book_emptylayoutview);
        mPullLoadMoreLayout = ViewUtils.findViewById(rootView, R.id.fragment_book_pullloadmorerecyclelayout);
        mPullLoadMoreLayout.setLinearLayout();
        CurvedScreenUtils.offsetViewEdge(true, mPullLoadMoreLayout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // The order matters: initView finds mPullLoadMoreLayout, and both initAdapter and
            // initListener then use it.
            mRootView = createContentView(inflater, container, savedInstanceState);
            initView(mRootView);
            initAdapter(mRootView);
            initListener(mRootView);
        }
        // A cached view may still sit in the container from an earlier view creation; it is
        // detached here because a view that has a parent cannot be added to another.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Covers the case where setUserVisibleHint(true) arrived before the views existed and
        // therefore skipped the load.
        onFirstVisible();
        mPresenter.registerReceivers();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        mPresenter.unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onFirstVisible() {
        if (!isFirstVisible()) {
            return;
        }

        // The flag is cleared before the network check, so an offline first attempt is not
        // repeated; retries come from the empty layout's refresh listener or from pull-to-refresh.
        mNeedFirstLoad = false;
        if (NetworkUtils2.isNetworkConn()) {
            showLodingViewAndRefresh();
        } else {
            showNetErrorView();
        }
    }

    @Override
    public void onLoadMore() {
        Logger.i(TAG, "onLoadMore.");
        // When offline, the toast is shown and the load-more indicator is completed so that it
        // does not keep spinning.
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.no_network_toast));
            mPullLoadMoreLayout.setPullLoadMoreCompleted();
            return;
        }
        // Requests are ignored while the presenter reports a load in progress, so one scroll does
        // not issue a second page request.
        if (mPresenter.getLoadStatus()) {
            Logger.i(TAG, "order list is loading");
            return;
        }
        mPresenter.getBookOrderHistoryListMore();
    }

    @Override
    public void onRefresh() {
        Logger.i(TAG, "onRefresh.");
        // An offline pull-to-refresh ends the refresh animation at once instead of waiting for a
        // presenter callback.
        if (!NetworkUtils2.isNetworkConn()) {
            stopRefreshState();
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }
        mPresenter.getBookOrderHistoryList();
    }

    @Override
    public void initListener(View rootView) {
        if (mEmptyLayoutView != null) {
            // The empty layout's retry fetches the first page directly, without the network check
            // or the loading view used on the other paths.
            mEmptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    mPresenter.getBookOrderHistoryList();
                }
            });
        } else {
            Logger.e(TAG, "setListener mEmptyLayoutView is null");
        }
        mPullLoadMoreLayout.setOnPullLoadMoreListener(this);
    }

    @Override
    public void scrollToTop() {
        if (mPullLoadMoreLayout != null) {
            mPullLoadMoreLayout.scrollToTop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        // A non-null mEmptyLayoutView means the views exist; before that, onCreateView runs the
        // first load using the stored visibility flag.
        if (isVisibleToUser && mNeedFirstLoad && mEmptyLayoutView != null) {
            onFirstVisible();
        }
    }

    @Override
    public void showBookOrderListView(List<OrderGroup> orderGroups) {
        // An empty result, or an adapter that has not been created yet, shows the empty state
        // instead of an empty list.
        if (CollectionUtils.isEmpty(orderGroups) || mBookOrderHistoryAdapter == null) {
            showEmptyView();
            return;
        }
        ViewUtils.setVisibility(mPullLoadMoreLayout, View.VISIBLE);
        ViewUtils.setVisibility(mEmptyLayoutView, View.GONE);
        stopRefreshState();
        // Replaces the adapter's data with this first page; showBookOrderListViewMore appends
        // instead.
        mBookOrderHistoryAdapter.setDataSource(orderGroups);
        mBookOrderHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBookOrderListViewMore(List<OrderGroup> orderGroups) {
        // The list stays visible even when a further page comes back empty, so the orders already
        // loaded remain on screen.
        ViewUtils.setVisibility(mPullLoadMoreLayout, View.VISIBLE);
        ViewUtils.setVisibility(mEmptyLayoutView, View.GONE);
        if (CollectionUtils.isEmpty(orderGroups)) {
            return;
        }
        if (mBookOrderHistoryAdapter != null) {
            mBookOrderHistoryAdapter.setDataSourceMore(orderGroups);
            mBookOrderHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(mPullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(mEmptyLayoutView, View.VISIBLE);
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.showCustomLocalNoData(R.drawable.user_icon_cost,
                    R.string.user_activity_order_history_no_order_record);
        } else {
            Logger.e(TAG, "showEmptyView mEmptyLayoutView is null");
        }
    }

    @Override
    public void showLoadingView() {
        ViewUtils.setVisibility(mPullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(mEmptyLayoutView, View.VISIBLE);
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.showLoading();
        } else {
            Logger.e(TAG, "showLoadingView mEmptyLayoutView is null");
        }
    }

    @Override
    public void showLodingViewAndRefresh() {
        // The loading state is shown first, so the empty layout covers the list until the
        // presenter answers through one of the show methods.
        showLoadingView();
        mPresenter.getBookOrderHistoryList();
    }

    @Override
    public void showNetErrorView() {
        ViewUtils.setVisibility(mPullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(mEmptyLayoutView, View.VISIBLE);
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.showNetworkError();
        } else {
            Logger.e(TAG, "showNetErrorView mEmptyLayoutView is null");
        }
    }

    @Override
    public void showNotLoginView() {
        // A user who is not logged in sees the same no-order state as a user with an empty
        // history.
        showEmptyView();
    }

    @Override
    public void showServerErrorView() {
        ViewUtils.setVisibility(mPullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(mEmptyLayoutView, View.VISIBLE);
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.showDataGetError();
        } else {
            Logger.e(TAG, "showServerErrorView mEmptyLayoutView is null");
        }
    }

    @Override
    public void showToast(String toastWord) {
        ToastUtils.toastShortMsg(toastWord);
    }

    @Override
    public void stopRefreshState() {
        if (mPullLoadMoreLayout != null) {
            mPullLoadMoreLayout.setRefreshComplete();
        } else {
            Logger.e(TAG, "stopRefreshState mPullLoadMoreRecycleLayout is null");
        }
    }
}
