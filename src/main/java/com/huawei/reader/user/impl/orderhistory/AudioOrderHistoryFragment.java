/*
 * Shows the user's audio order history as a pull-to-refresh, load-more list that alternates with
 * an EmptyLayoutView for the loading, empty, network-error and server-error states. A presenter
 * built with this fragment as its view fetches pages and calls back into the show methods and the
 * more-view toggles: the first page comes from getAudioOrderHistoryList and later pages from
 * getAudioOrderHistoryListMore. The first load waits until the fragment is user-visible and has
 * its views, and firstVisible makes it happen once. A no-more footer is attached only when there
 * is data and no further page.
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

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.HeaderAndFooterRecyclerView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.adapter.AudioOrderHistoryAdapter;

import java.util.List;

import unnamed.AppSignatureChecker;
import unnamed.AudioOrderContract;
import unnamed.AudioOrderHistoryPresenter;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DimenUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkChangeMonitor;
import unnamed.OrderGroupView;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 有声历史记录主页面
 */
public class AudioOrderHistoryFragment extends BaseFragment implements AudioOrderContract.AudioOrderView {
    private static final String TAG = "User_OrderHistory_AudioOrderHistoryFragment";

    /**
     * Created with the fragment itself, so it exists before any view and its callbacks land on
     * this instance.
     */
    public AudioOrderContract.AudioOrderPresenter presenter = new AudioOrderHistoryPresenter(this);

    /**
     * Built once and reused, so later onCreateView calls return the same view.
     */
    public View rootView;

    public OrderGroupView adapter;

    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    public boolean userVisible;

    public EmptyLayoutView emptyView;

    /**
     * Whether noMoreFooter is currently attached; toggleFooterView checks it so the footer is
     * never added twice or removed when absent.
     */
    public boolean footerAdded = false;

    /**
     * Cleared by onFirstVisible when it starts the first load or shows the network error.
     */
    public boolean firstVisible = true;

    /**
     * Set on pause once the first load has happened; onResume reads and clears it.
     */
    public boolean refreshOnResume = false;

    public TextView noMoreFooter;

    public TextView reminderText;

    public OrderGroupView createAdapter() {
        return new AudioOrderHistoryAdapter<>(getActivity());
    }

    @Override
    public void disableMoreView() {
        // Marking the list as exhausted may now let the footer appear, provided the adapter
        // reports data.
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(false);
            updateNoMoreFooter();
        }
    }

    @Override
    public void dismissMoreView() {
        if (pullLoadMoreLayout != null) {
            // Only ends the load-more indicator; hasMore and the footer are left alone.
            pullLoadMoreLayout.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void enableMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(true);
            updateNoMoreFooter();
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public boolean hasContent() {
        if (adapter == null) {
            Logger.i(TAG, "hasContent, adapter is null. ");
            return false;
        }
        // Counts the items of the wrapped RecyclerView adapter; a missing adapter counts as no
        // content.
        return adapter.getAdapter().getItemCount() > 0 ? true : false;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_audio_order_history, container, false);
    }

    public boolean isFirstVisible() {
        return userVisible && firstVisible;
    }

    /**
     * Runs after initViews in onCreateView, so pullLoadMoreLayout has normally been found already;
     * the adapter itself is created here.
     */
    @Override
    public void setListeners(View view) {
        adapter = createAdapter();
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setAdapter(adapter.getAdapter());
        }
    }

    @Override
    public void initViews(View view) {
        emptyView = ViewUtils.findViewById(view, R.id.fragment_audiobook_emptylayoutview);
        pullLoadMoreLayout = ViewUtils
                .findViewById(view, R.id.fragment_audiobook_pullloadmorerecyclelayout);
        pullLoadMoreLayout.setLinearLayout();
        pullLoadMoreLayout.setCanLoading(true);

        reminderText = ViewUtils.findViewById(view, R.id.audio_fragment_text_reminder);
        // Only when this check is false is the reminder replaced with the SDK wording; otherwise
        // the layout's own text stays.
        if (!AppSignatureChecker.isPhonePadVersion()) {
            TextViewUtils.setText(reminderText,
                    ResUtils.getString(getActivity(), R.string.user_order_history_reminder_for_sdk));
        }
        TxtBreakHyphenationUtils.setTxtOperPopup(reminderText);
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.i(TAG, "onLoadMore.");
                // When offline, the spinner must be ended here, or it would keep showing with no
                // request behind it.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    Logger.i(TAG, "onLoadMore, isNetworkConn == false. ");
                    ToastUtils.toastShortMsg(
                            ResUtils.getString(AudioOrderHistoryFragment.this.getActivity(), R.string.no_network_toast));
                    if (pullLoadMoreLayout != null) {
                        pullLoadMoreLayout.setPullLoadMoreCompleted();
                    }
                    return;
                }
                // 已经在加载列表，就不请求
                if (presenter.getLoadStatus()) {
                    Logger.i(TAG, "order list is loading.");
                    return;
                }
                Logger.i(TAG, "start to load more");
                // The footer is rechecked against the current hasMore value before the next page
                // is requested.
                checkShowNoMoreFooter(AudioOrderHistoryFragment.this);
                presenter.getAudioOrderHistoryListMore();
            }

            @Override
            public void onRefresh() {
                // A pull reloads the first page through the fragment's own refresh method.
                AudioOrderHistoryFragment.this.onRefresh();
            }
        });
        CurvedScreenUtils.offsetViewEdge(true, pullLoadMoreLayout);
        // The footer view is made once here and is only attached or detached later.
        createNoMoreFooter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners, data hooks and the status bar receiver are set up only on the first
        // call; after that the cached view is reused.
        if (rootView == null) {
            rootView = inflate(inflater, container, savedInstanceState);
            initViews(rootView);
            setListeners(rootView);
            initData(rootView);
            super.registerStatusBarReceiver();
        }
        // A View can have only one parent, so a cached view still attached to its old container is
        // detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Both of these run on every call, including when the cached view is returned.
        onFirstVisible();
        presenter.registerReceivers();
        return rootView;
    }

    @Override
    public void onDestroy() {
        presenter.unregisterReceivers();
        super.onDestroy();
    }

    /**
     * Called from onCreateView and setUserVisibleHint; whichever first sees the fragment visible
     * does the load, and clearing firstVisible stops the other. Example: a visible hint that
     * arrives before the views exist is skipped because emptyView is null, and onCreateView then
     * finds userVisible true and loads.
     */
    @Override
    public void onFirstVisible() {
        Logger.i(TAG, "onFirstVisible. ");
        if (isFirstVisible()) {
            this.firstVisible = false;
            if (NetworkChangeMonitor.isNetworkConn()) {
                showLoadingViewAndRefresh();
            } else {
                showNetErrorView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the first load there is nothing to redraw, so the flag stays false.
        if (!firstVisible) {
            refreshOnResume = true;
        }
    }

    public void onRefresh() {
        Logger.i(TAG, "onRefresh.");
        // Without network, the refresh indicator is stopped and a toast is shown instead of
        // requesting.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            Logger.w(TAG, "onRefresh. No internet!");
            stopRefreshState();
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }
        Logger.i(TAG, "onRefresh. start get orderlist data.");
        presenter.getAudioOrderHistoryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to a visible fragment only redraws the current items and does not fetch again;
        // the flag is cleared even when it goes unused.
        if (userVisible && refreshOnResume) {
            if (adapter != null) {
                adapter.getAdapter().notifyDataSetChanged();
            }
        }
        refreshOnResume = false;
    }

    @Override
    public void scrollToTop() {
        if (pullLoadMoreLayout != null) {
            // Scrolling is skipped for an empty list.
            if (adapter != null && adapter.getAdapter().getItemCount() > 0) {
                pullLoadMoreLayout.scrollToTop();
            }
        }
    }

    @Override
    public void setIsCanLoad(boolean isCanLoad) {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setCanLoading(isCanLoad);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // emptyView is set in initViews, so a non-null value means the views exist and the first
        // load can start now; otherwise onCreateView starts it.
        if (isVisibleToUser && firstVisible && this.emptyView != null) {
            onFirstVisible();
        }
    }

    @Override
    public void showAudioOrderListView(List<OrderGroup> audioOrderHistoryList) {
        // An empty first page, or a missing adapter, switches to the empty state instead of the
        // list.
        if (CollectionUtils.isEmpty(audioOrderHistoryList) || adapter == null) {
            Logger.w(TAG, "showAudioOrderListView, audioOrderHistoryList isEmpty, or adapter is null. ");
            showEmptyView();
        } else {
            ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
            ViewUtils.setVisibility(emptyView, View.GONE);

            stopRefreshState();
            adapter.setDataSource(audioOrderHistoryList);
            adapter.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showAudioOrderListViewMore(List<OrderGroup> audioOrderHistoryList) {
        // The list is shown even when the extra page is empty, which keeps the items already
        // loaded.
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
        ViewUtils.setVisibility(emptyView, View.GONE);
        if (CollectionUtils.isEmpty(audioOrderHistoryList) || adapter == null) {
            Logger.w(TAG, "showAudioOrderListViewMore, audioOrderHistoryList isEmpty, or adapter is null. ");
        } else {
            adapter.setDataSourceMore(audioOrderHistoryList);
            adapter.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The loading, network-error and server-error views use the same swap of list and emptyView,
     * and each then picks what emptyView shows.
     */
    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyView, View.VISIBLE);
        if (emptyView != null) {
            emptyView.showCustomLocalNoData(R.drawable.user_icon_order_history_empty,
                    R.string.user_activity_order_history_no_order_record);
        }
    }

    @Override
    public void showLoadingView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyView, View.VISIBLE);
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

    @Override
    public void showLoadingViewAndRefresh() {
        // The loading state is shown before the first-page request, so the list stays hidden until
        // results arrive.
        showLoadingView();
        presenter.getAudioOrderHistoryList();
    }

    @Override
    public void showNetErrorView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyView, View.VISIBLE);
        if (emptyView != null) {
            emptyView.showNetworkError();
        }
    }

    @Override
    public void showNotLoginView() {
        // A logged-out user sees the same no-records state as an empty history.
        showEmptyView();
    }

    @Override
    public void showServerErrorView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyView, View.VISIBLE);
        if (emptyView != null) {
            emptyView.showDataGetError();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.toastShortMsg(msg);
    }

    @Override
    public void stopRefreshState() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setRefreshComplete();
        }
    }

    @Override
    public void initData(View view) {
        if (emptyView != null) {
            // The empty layout's network retry fetches the first page again, without switching to
            // the loading view first.
            emptyView.setNetworkRefreshListener(this::requestOrderHistory);
        }
    }

    private void createNoMoreFooter() {
        noMoreFooter = new TextView(getActivity());
        noMoreFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        noMoreFooter.setPadding(0, 0, 0, ResUtils
                .getDimensionPixelSize(getActivity(), R.dimen.reader_padding_m));
        noMoreFooter.setGravity(Gravity.CENTER);
        noMoreFooter.setMinHeight(
                ResUtils.getDimensionPixelSize(getActivity(), R.dimen.refresh_view_extra_bar_height));
        noMoreFooter.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b13_body3));
        noMoreFooter.setTextColor(ResUtils.getColor(getActivity(), R.color.common_prompt_color));
        noMoreFooter.setText(R.string.overseas_user_coupon_centre_coupon_all);
    }

    /**
     * Makes the same call as stopRefreshState and is reached through finishRefreshFor.
     */
    private void finishRefresh() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setRefreshComplete();
        }
    }

    private void toggleFooterView(boolean show, View footerView) {
        if (pullLoadMoreLayout == null) {
            Logger.e(TAG, "showLoadAllAndNoMore recyclerView is null, return");
            return;
        }

        HeaderAndFooterRecyclerView headerAndFooterRecyclerView = CastUtils
                .cast(pullLoadMoreLayout.getRecyclerView(), HeaderAndFooterRecyclerView.class);
        // Nothing changes when the list is not a HeaderAndFooterRecyclerView.
        if (headerAndFooterRecyclerView != null) {
            if (show) {
                if (!footerAdded) {
                    footerAdded = true;
                    headerAndFooterRecyclerView.addFooterView(footerView);
                }
            } else {
                if (footerAdded) {
                    footerAdded = false;
                    headerAndFooterRecyclerView.removeFooterView(footerView);
                }
            }
        }
    }

    private void updateNoMoreFooter() {
        if (adapter != null && pullLoadMoreLayout != null) {
            // Example: hasMore false with hasData true shows the footer. hasMore true, or no data,
            // removes it, so an empty list never carries the footer.
            boolean noMoreData = !pullLoadMoreLayout.isHasMore();
            boolean hasData = adapter.hasData();
            Logger.i(TAG, "meetShowNoMoreFooter noMoreData is " + noMoreData + ", hasData is " + hasData);
            toggleFooterView(hasData && noMoreData, noMoreFooter);
        } else {
            Logger.e(TAG, "meetShowNoMoreFooter adapter or pullLoadMoreRecycleLayout is null, return");
        }
    }

    /**
     * Static entry points that forward to this fragment's private helpers and fields for code that
     * holds a fragment reference.
     */
    public static void checkShowNoMoreFooter(AudioOrderHistoryFragment fragment) {
        fragment.updateNoMoreFooter();
    }

    public static void finishRefreshFor(AudioOrderHistoryFragment fragment) {
        fragment.finishRefresh();
    }

    public static PullLoadMoreRecycleLayout getPullLoadMoreLayout(AudioOrderHistoryFragment fragment) {
        return fragment.pullLoadMoreLayout;
    }

    public static AudioOrderContract.AudioOrderPresenter getPresenterOf(AudioOrderHistoryFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Used as the empty layout's network refresh callback.
     */
    private void requestOrderHistory() {
        presenter.getAudioOrderHistoryList();
    }
}
