/*
 * Lists the user's VIP order history in a pull-to-refresh list that can load more pages. An empty
 * layout takes its place while loading and for no network, server error, no data or not logged in.
 * The first load waits until the fragment is visible: onCreateView and setUserVisibleHint both
 * call onFirstVisible, and firstVisiblePending lets that load happen only once. The presenter
 * fetches first and later pages and drives the screen through the VipOrderView callbacks. Among
 * them, enableMoreView and disableMoreView set hasMore and refresh a "no more" footer. The root
 * view is built once and reused across onCreateView calls, and presenter receivers are registered
 * in onCreateView and unregistered in onDestroy.
 */
package com.huawei.reader.user.impl.orderhistory;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.HeaderAndFooterRecyclerView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.adapter.VipOrderHistoryAdapter;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.VipOrderContract;
import unnamed.ResUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.DimenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.VipOrderHistoryPresenter;

/**
 * vip订单历史记录
 */
public class VipOrderHistoryFragment extends BaseFragment implements VipOrderContract.VipOrderView {
    private static final String TAG = "User_OrderHistory_VipOrderHistoryFragment";

    /**
     * Cached root view; once it is non-null, inflation and setup are skipped on later onCreateView
     * calls.
     */
    public View rootView;

    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    public EmptyLayoutView emptyLayout;

    public VipOrderHistoryAdapter adapter;

    public VipOrderContract.VipOrderPresenter presenter = new VipOrderHistoryPresenter(this);

    /**
     * 当前可见状态 默认false
     */
    public boolean userVisible;

    /**
     * 初始可见时调用onFirstVisible
     */
    public boolean firstVisiblePending = true;

    /**
     * Set on pause after the first load and used once in onResume to redraw the rows, then
     * cleared.
     */
    public boolean needRefreshOnResume = false;

    /**
     * Records whether noMoreFooter is currently attached, so repeated show or hide calls add or
     * remove it only once.
     */
    public boolean footerAdded = false;

    /**
     * Footer text built in code in initViews, shown under the last row when every page is loaded.
     */
    public TextView noMoreFooter;

    public VipOrderHistoryAdapter createAdapter() {
        return new VipOrderHistoryAdapter(getActivity());
    }

    /**
     * Acts only when the list's recycler view is a HeaderAndFooterRecyclerView. For example, two
     * calls with true add the footer once, and a later call with false removes it and resets
     * footerAdded.
     */
    private void updateFooterView(boolean isShowFooter, View footerView) {
        if (pullLoadMoreLayout == null) {
            Logger.e(TAG, "showLoadAllAndNoMore recyclerView is null, return");
            return;
        }
        if (pullLoadMoreLayout.getRecyclerView() instanceof HeaderAndFooterRecyclerView) {
            HeaderAndFooterRecyclerView recyclerView = (HeaderAndFooterRecyclerView) pullLoadMoreLayout
                .getRecyclerView();
            if (isShowFooter) {
                if (!footerAdded) {
                    footerAdded = true;
                    recyclerView.addFooterView(footerView);
                }
            } else {
                if (footerAdded) {
                    footerAdded = false;
                    recyclerView.removeFooterView(footerView);
                }
            }
        }
    }

    private void showNoMoreFooter() {
        if (adapter == null || pullLoadMoreLayout == null) {
            Logger.e(TAG, "meetShowNoMoreFooter adapter or pullLoadMoreRecycleLayout is null, return");
            return;
        }
        // The footer shows only when no more pages remain and the adapter holds data. For example,
        // hasMore false with an empty adapter gives false, so an empty list gets no footer.
        boolean noMore = !pullLoadMoreLayout.isHasMore();
        boolean notEmpty = !adapter.isEmptyData();
        Logger.i(TAG, " noMoreData is " + noMore + ", hasData is " + notEmpty);
        updateFooterView(noMore && notEmpty, noMoreFooter);
    }

    private void completeRefresh() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setRefreshComplete();
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_vip_order_history, container, false);
    }

    @Override
    public void initViews(View view) {
        emptyLayout = (EmptyLayoutView) ViewUtils.findViewById(view, R.id.fragment_vip_order_emptylayoutview);
        pullLoadMoreLayout = (PullLoadMoreRecycleLayout) ViewUtils.findViewById(view,
            R.id.fragment_vip_order_pullloadmorerecyclelayout);
        pullLoadMoreLayout.setLinearLayout();
        pullLoadMoreLayout.setCanLoading(true);
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Requests the first page only when connected, but always ends the refresh
                // indicator at once, whether or not a request was sent.
                if (NetworkStartup.isNetworkConn()) {
                    presenter.getVipOrderHistoryList();
                }
                completeRefresh();
            }

            @Override
            public void onLoadMore() {
                // Offline, the load-more indicator is ended here, since no presenter callback will
                // arrive to clear it.
                if (!NetworkStartup.isNetworkConn()) {
                    Logger.i(TAG, "onLoadMore, isNetworkConn == false. ");
                    ToastUtils.toastShortMsg(ResUtils.getString(R.string.no_network_toast));
                    if (pullLoadMoreLayout != null) {
                        pullLoadMoreLayout.setPullLoadMoreCompleted();
                    }
                    return;
                }
                // Skips the gesture while a request is running, so one page is never requested
                // twice.
                if (presenter.getLoadStatus()) {
                    Logger.i(TAG, "onLoadMore，order list is loading.");
                    return;
                }
                // Brings the footer in line with the current hasMore state before the next page is
                // requested.
                showNoMoreFooter();
                Logger.i(TAG, "onLoadMore，start to load more");
                presenter.getVipOrderHistoryListMore();
            }
        });
        CurvedScreenUtils.offsetViewEdge(true, pullLoadMoreLayout);

        // Full width, a minimum height, top padding and horizontally centred text, so the footer
        // sits below the last row.
        noMoreFooter = new TextView(getActivity());
        noMoreFooter.setMinHeight(ResUtils.getDimensionPixelSize(R.dimen.refresh_view_extra_bar_height));
        ViewGroup.LayoutParams layoutParam =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noMoreFooter.setLayoutParams(layoutParam);
        noMoreFooter.setPadding(0, ResUtils.getDimensionPixelSize(R.dimen.reader_padding_xl), 0, 0);
        noMoreFooter.setGravity(Gravity.CENTER_HORIZONTAL);
        noMoreFooter.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b13_body3));
        noMoreFooter.setTextColor(ResUtils.getColor(R.color.common_prompt_color));
        noMoreFooter.setText(R.string.overseas_user_coupon_centre_coupon_all);
        // Same screen-dependent layout update used elsewhere in this package, applied after the
        // list is set up.
        PadLayoutUtils.updateViewLayoutByScreen(getActivity(), pullLoadMoreLayout, -1, true);
    }

    @Override
    public void initData(View view) {
        if (emptyLayout != null) {
            // The retry action in the error view requests the first page straight away; it does
            // not check the network first.
            emptyLayout.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.getVipOrderHistoryList();
                }
            });
        }
    }

    @Override
    public void setListeners(View view) {
        // Runs after initViews, so pullLoadMoreLayout has already been found when the adapter is
        // attached.
        adapter = createAdapter();
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setAdapter(adapter);
        }
    }

    @Override
    public void showToast(String toastStr) {
        ToastUtils.toastShortMsg(toastStr);
    }

    @Override
    public void showNotLoginView() {
        showEmptyView();
    }

    @Override
    public void showNetErrorView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
        if (emptyLayout != null) {
            emptyLayout.showNetworkError();
        }
    }

    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
        if (emptyLayout != null) {
            emptyLayout.showCustomLocalNoData(R.drawable.user_wear_record_blank,
                R.string.user_activity_order_history_no_order_record);
        }
    }

    @Override
    public void showVipOrderListView(List<OrderGroup> vipOrderHistoryList) {
        // An empty first page, or an adapter that does not exist yet, shows the empty view instead
        // of the list.
        if (CollectionUtils.isEmpty(vipOrderHistoryList) || adapter == null) {
            Logger.w(TAG, "showVipOrderListView, vipOrderHistoryList isEmpty, or adapter is null. ");
            showEmptyView();
            return;
        }
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
        ViewUtils.setVisibility(emptyLayout, View.GONE);
        // Ends the refresh indicator before the rows are replaced with the new first page.
        stopRefreshState();
        adapter.setDataSource(vipOrderHistoryList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showVipOrderListViewMore(List<OrderGroup> vipOrderHistoryList) {
        // Visibility is set before the empty check, so an empty later page still leaves the list
        // shown.
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
        ViewUtils.setVisibility(emptyLayout, View.GONE);
        if (CollectionUtils.isEmpty(vipOrderHistoryList) || adapter == null) {
            Logger.w(TAG, "showVipOrderListViewMore, vipOrderHistoryList isEmpty, or adapter is null. ");
            return;
        }
        // Appends the page to the rows already shown instead of replacing them.
        adapter.setDataSourceMore(vipOrderHistoryList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showServerErrorView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
        if (emptyLayout != null) {
            emptyLayout.showDataGetError();
        }
    }

    @Override
    public void showLoadingView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
        if (emptyLayout != null) {
            emptyLayout.showLoading();
        }
    }

    @Override
    public void showLoadingViewAndRefresh() {
        // Shows the spinner first, then asks the presenter for the first page.
        showLoadingView();
        presenter.getVipOrderHistoryList();
    }

    @Override
    public boolean hasContent() {
        if (adapter == null) {
            Logger.w(TAG, "hasContent, adapter is null. ");
            return false;
        }
        // Content means at least one item in the adapter.
        return adapter.getItemCount() > 0;
    }

    @Override
    public void dismissMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void stopRefreshState() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setRefreshComplete();
        }
    }

    @Override
    public void enableMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(true);
            showNoMoreFooter();
        }
    }

    @Override
    public void disableMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(false);
            showNoMoreFooter();
        }
    }

    @Override
    public void setIsCanLoad(boolean canLoad) {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setCanLoading(canLoad);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attached context in the field inherited from the base fragment.
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Full setup runs only the first time; later calls reuse the cached view and its
        // listeners.
        if (rootView == null) {
            rootView = inflate(inflater, container, savedInstanceState);
            initViews(rootView);
            setListeners(rootView);
            initData(rootView);
            super.registerStatusBarReceiver();
        }
        // A view can have only one parent, so the cached view is removed from its old container
        // before it is returned for attaching again.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        // Starts the first load here if the fragment is already visible; otherwise it waits for
        // setUserVisibleHint.
        onFirstVisible();
        presenter.registerReceivers();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only when visible and paused after the first load; the flag is cleared either
        // way.
        if (userVisible && needRefreshOnResume) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        needRefreshOnResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses before the first load do not set the flag, because there are no rows to redraw
        // yet.
        if (!firstVisiblePending) {
            needRefreshOnResume = true;
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered before the base class tears the fragment down.
        presenter.unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;

        // 已经处于可见状态，且是第一次可见
        if (userVisible && firstVisiblePending && emptyLayout != null) {
            // The emptyLayout check means a visibility hint that arrives before the views exist is
            // left to the onFirstVisible call in onCreateView.
            onFirstVisible();
        }
    }

    /**
     * 首次可见触发
     */
    @Override
    public void onFirstVisible() {
        Logger.i(TAG, "onFirstVisible. ");
        // Runs only when the fragment is visible and still pending. The pending flag is cleared
        // before the request, so the calls from onCreateView and setUserVisibleHint can never load
        // twice.
        if (isFirstVisible()) {
            // 可见状态消费一次 已经第一次可见，则设为false
            firstVisiblePending = false;
            if (NetworkStartup.isNetworkConn()) {
                // 显示加载中页面，并入参刷新
                showLoadingViewAndRefresh();
            } else {
                showNetErrorView();
            }
        }
    }

    public void onRefresh() {
        // Offline, the refresh indicator is stopped and a toast shown; otherwise the first page is
        // requested.
        if (!NetworkStartup.isNetworkConn()) {
            Logger.w(TAG, "onRefresh. No internet!");
            stopRefreshState();
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }
        Logger.i(TAG, "onRefresh. start get orderlist data.");
        presenter.getVipOrderHistoryList();
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the adapter exists and has items.
        if (pullLoadMoreLayout != null && adapter != null && adapter.getItemCount() > 0) {
            pullLoadMoreLayout.scrollToTop();
        }
    }

    /**
     * 是否第一次可见
     *
     * @return true 是第一次可见，false 不是第一次可见
     */
    public boolean isFirstVisible() {
        return userVisible && firstVisiblePending;
    }
}
