/*
 * Shows a paged list of book order groups and acts as the view side of an order-history contract
 * whose presenter is created together with the fragment. onCreateView builds the layout once and
 * reuses it after that. Each time it runs, it reads the book type from the arguments, passes it to
 * the presenter, starts the first load if the page is visible, and registers the presenter's
 * receivers. The presenter calls back into the show methods, which switch between the pull-to-load
 * list and the empty layout (loading, no data, network error, server error). Refresh and load-more
 * gestures go back to the presenter, and a "no more" footer is kept in step with the paging state.
 * Event-bus messages close the open-book dialog and rebind the rows.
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
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.HeaderAndFooterRecyclerView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.adapter.BookOrderHistoryAdapter;

import java.util.List;

import unnamed.ActionRegistry;
import unnamed.BookOrderHistoryPresenter;
import unnamed.BookType;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkChangeMonitor;
import unnamed.OrderHistoryContract;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import unnamed.DimenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.EventMessage;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.DefaultHolder;
import unnamed.StringUtils4;
import unnamed.EventListener6;

public class BookOrderHistoryFragment extends BaseFragment implements EventListener6 ,OrderHistoryContract.OrderHistoryView {

    private static final String TAG = "User_OrderHistory_BookOrderHistoryFragment";

    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    public EmptyLayoutView emptyLayoutView;
    public BookOrderHistoryAdapter adapter;
    public DialogLoading loadingDialog;
    /**
     * Built when the field is initialised, so the presenter exists before any lifecycle callback.
     * The static getPresenterOf reads this field for the anonymous pull listener.
     */
    public OrderHistoryContract.OrderHistoryPresenter presenter = new BookOrderHistoryPresenter(this);
    /**
     * Cleared once the first load or error view has been started. Together with isVisible it makes
     * onFirstVisible act only once.
     */
    public boolean isFirstVisible = true;
    /**
     * Last value passed to setUserVisibleHint. It also decides whether event messages may rebind
     * the adapter.
     */
    public boolean isVisible;
    public TextView reminderTextView;
    public View rootView;
    public TextView noMoreFooterView;
    /**
     * Records whether noMoreFooterView is attached, so updateNoMoreFooter adds it at most once and
     * removes it only when it is present.
     */
    public boolean showNoMore = false;
    /**
     * The subscription comes from this listener. Its actions are added and registered in onCreate
     * and unregistered in onDetach.
     */
    public ActionRegistry subscriber = DefaultHolder.getInstance().getSubscriber(this);

    /**
     * Stored in onAttach and used for the adapter and the loading dialog, so both need the
     * fragment to be attached first.
     */
    public Context context;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_book_order_history, container, false);
    }

    @Override
    public void setListeners(View rootView) {
        // Runs after initViews in onCreateView, so pullLoadMoreLayout is already found when the
        // adapter is attached.
        adapter = new BookOrderHistoryAdapter(context, this);
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setAdapter(adapter);
        }
    }

    @Override
    public void initData(View rootView) {
        if (emptyLayoutView != null) {
            // The retry action on the empty layout requests the first page again, the same way
            // pull-to-refresh does.
            emptyLayoutView.setNetworkRefreshListener(this::reloadOrderHistory);
        }
    }

    @Override
    public void initViews(View rootView) {
        emptyLayoutView = ViewUtils.findViewById(rootView, R.id.fragment_book_emptylayoutview);

        pullLoadMoreLayout = ViewUtils.findViewById(rootView, R.id.fragment_book_pullloadmorerecyclelayout);
        pullLoadMoreLayout.setLinearLayout();
        pullLoadMoreLayout.setCanLoading(true);

        reminderTextView = ViewUtils.findViewById(rootView, R.id.book_fragment_text_reminder);
        TxtBreakHyphenationUtils.setTxtOperPopup(reminderTextView);

        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.i(TAG, "onLoadMore.");
                // When offline, a toast is shown and the load more is marked complete.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    Logger.i(TAG, "initView onLoadMore, isNetworkConn failed. ");
                    ToastUtils.toastShortMsg(ResUtils.getString(getActivity(), R.string.no_network_toast));
                    dismissMoreView();
                    return;
                }
                // 正在加载数据不允许下拉 加载
                if (getPresenterOf(BookOrderHistoryFragment.this).getLoadStatus()) {
                    Logger.i(TAG, "order list is loading");
                    return;
                }
                // Brings the footer in line with the current hasMore state and item count before
                // the next page is requested.
                updateNoMoreFooterOf(BookOrderHistoryFragment.this);
                getPresenterOf(BookOrderHistoryFragment.this).getBookOrderHistoryListMore(true);
            }

            @Override
            public void onRefresh() {
                // Pulling to refresh requests the first page again and then ends the refresh
                // indicator.
                reloadOrderHistory();
                // Ends the refresh indicator right after the request is sent, without waiting for
                // the result; stopRefreshState ends it again when a first page arrives.
                completeRefreshOf(BookOrderHistoryFragment.this);
            }
        });
        CurvedScreenUtils.offsetViewEdge(true, pullLoadMoreLayout);

        // Built once here but never attached here; only updateNoMoreFooter adds it to the recycler
        // view or removes it.
        noMoreFooterView = new TextView(getActivity());
        noMoreFooterView.setMinHeight(
                ResUtils.getDimensionPixelSize(getActivity(), R.dimen.refresh_view_extra_bar_height));
        noMoreFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        noMoreFooterView.setPadding(0, 0, 0,
                ResUtils.getDimensionPixelSize(getActivity(), R.dimen.reader_padding_m));
        noMoreFooterView.setGravity(Gravity.CENTER);
        noMoreFooterView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b13_body3));
        noMoreFooterView.setTextColor(ResUtils.getColor(getActivity(), R.color.common_prompt_color));
        noMoreFooterView.setText(R.string.overseas_user_coupon_centre_coupon_all);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onEventMessageReceive handles both of these actions; the subscription stays active until
        // onDetach.
        subscriber.addAction("event_bus_book_download_exception_action");
        subscriber.addAction("INSERT_BOOKSHELF_DATA");
        subscriber.register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView makes later calls skip inflation and setup. The order matters:
        // setListeners needs pullLoadMoreLayout from initViews, and initData needs
        // emptyLayoutView.
        if (rootView == null) {
            rootView = inflate(inflater, container, savedInstanceState);
            initViews(rootView);
            setListeners(rootView);
            initData(rootView);
            super.registerStatusBarReceiver();
        }

        // 条件成立时证明rootView已经有parent了，需要先将rootView从parent中移除，
        // 否则在重用时，添加到新的容器中时就会报已有parent的错
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // The book type is read again on every call and given to the presenter before
        // onFirstVisible, so the first request uses it.
        Bundle arguments = getArguments();
        SafeBundle safeBundle = new SafeBundle(arguments);
        Object orderHistoryType = safeBundle.getSerializable("order_history_type");
        BookType bookType = CastUtils.cast(orderHistoryType, BookType.class);

        presenter.setOrderHistoryType(bookType);

        // Loads only if the page is already visible. Otherwise the load waits for
        // setUserVisibleHint(true).
        onFirstVisible();

        presenter.registerReceivers();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Receivers are released before the base class tears down the fragment.
        presenter.unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (subscriber != null) {
            subscriber.unregister();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage message) {
        if (message == null) {
            Logger.e(TAG, "onEventMessageReceive is null. ");
            return;
        }

        // A failed book open closes the open-book dialog that showOpenLoading started.
        if (StringUtils4.isEqual("event_bus_book_download_exception_action",
                message.getAction())) {
            // 开书 失败的 弹窗 隐藏缓冲图标
            cancelOpenLoading();
        }

        // For either action, rows are rebound only when online, visible and the adapter exists;
        // offline or hidden pages keep their current binding.
        if ((StringUtils4.isEqual("INSERT_BOOKSHELF_DATA",
                message.getAction()) ||
                StringUtils4.isEqual("event_bus_book_download_exception_action",
                        message.getAction()))
                && NetworkChangeMonitor.isNetworkConn() && isVisible && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFirstVisible() {
        Logger.i(TAG, "onFirstVisible. ");
        // Both flags must be true. Example: if the hint arrives before the view exists,
        // emptyLayoutView is null so nothing happens; onCreateView then calls this with isVisible
        // true and the load starts. The flag is cleared before loading, so later calls do nothing.
        if (isFirstVisible()) {
            isFirstVisible = false;
            if (NetworkChangeMonitor.isNetworkConn()) {
                showLodingViewAndRefresh(true);
            } else {
                showNetErrorView();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // The emptyLayoutView check waits until initViews has run, so the view the load or error
        // state needs exists.
        if (isVisibleToUser && isFirstVisible && emptyLayoutView != null) {
            onFirstVisible();
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing while the list is missing or has no items.
        if (pullLoadMoreLayout == null || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        pullLoadMoreLayout.scrollToTop();
    }

    @Override
    public void showBookOrderListView(List<OrderGroup> bookOrderHistoryList) {
        // A non-empty page replaces all adapter data and stops the refresh indicator. An empty or
        // null page, or a missing adapter, shows the empty view instead.
        if (!CollectionUtils.isEmpty(bookOrderHistoryList) && adapter != null) {
            ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
            ViewUtils.setVisibility(emptyLayoutView, View.GONE);
            stopRefreshState();
            adapter.setDataSource(bookOrderHistoryList);
            adapter.notifyDataSetChanged();
            return;
        }

        Logger.w(TAG, "showBookOrderListView, bookOrderHistoryList isEmpty, or adapter is null. ");
        showEmptyView();
    }

    @Override
    public void showBookOrderListViewMore(List<OrderGroup> list) {
        // For later pages the list stays visible whatever arrives. An empty page leaves the rows
        // already shown unchanged.
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
        ViewUtils.setVisibility(emptyLayoutView, View.GONE);
        if (!CollectionUtils.isEmpty(list) && adapter != null) {
            adapter.setDataSourceMore(list);
            adapter.notifyDataSetChanged();
            return;
        }
        Logger.w(TAG, "showBookOrderListViewMore, bookOrderHistoryList isEmpty, or adapter is null. ");
    }

    @Override
    public void showOpenLoading() {
        if (loadingDialog == null) {
            // Created lazily with the attach context and reused on later calls.
            loadingDialog = new DialogLoading(context);
        }
        loadingDialog.show();
        loadingDialog.setShowMsg(ResUtils.getString(R.string.overseas_user_order_to_open));
    }

    @Override
    public boolean hasContent() {
        if (adapter == null) {
            Logger.w(TAG, "hasContent, adapter is null. ");
            return false;
        }

        // Counts adapter items, so it is false before any page has been set.
        return adapter.getItemCount() > 0;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.toastShortMsg(msg);
    }

    @Override
    public void stopRefreshState() {
        if (pullLoadMoreLayout == null) {
            return;
        }
        pullLoadMoreLayout.setRefreshComplete();
    }

    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (null != emptyLayoutView) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.user_icon_order_history_empty,
                    R.string.user_activity_order_history_no_order_record);
        }
    }

    @Override
    public void showNetErrorView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (null != emptyLayoutView) {
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void showServerErrorView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (null != emptyLayoutView) {
            emptyLayoutView.showDataGetError();
        }

    }

    @Override
    public void showNotLoginView() {
        // Not being logged in uses the same no-order-record view as an empty result.
        showEmptyView();
    }

    @Override
    public void showLodingViewAndRefresh(boolean isRefresh) {
        // The loading state hides the list before the request is sent. isRefresh is passed on
        // unchanged.
        showLoadingView();
        presenter.getBookOrderHistoryList(isRefresh);
    }

    @Override
    public void showLoadingView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);

        if (null != emptyLayoutView) {
            emptyLayoutView.showLoading();
        }
    }

    @Override
    public void enableMoreView() {
        if (pullLoadMoreLayout != null) {
            // The footer is updated after setHasMore so it sees the new paging state.
            pullLoadMoreLayout.setHasMore(true);
            updateNoMoreFooter();
        }
    }

    @Override
    public void disableMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(false);
            updateNoMoreFooter();
        }
    }

    @Override
    public void cancelOpenLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void dismissMoreView() {
        if (pullLoadMoreLayout != null) {
            // Ends the load-more indicator without changing hasMore.
            pullLoadMoreLayout.setPullLoadMoreCompleted();
        }
    }

    private void completeRefresh() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setRefreshComplete();
        }
    }

    public boolean isFirstVisible() {
        // True only while the page is visible and its first load has not started yet.
        return isVisible && isFirstVisible;
    }

    @Override
    public void setIsCanLoad(boolean isCanLoad) {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setCanLoading(isCanLoad);
        }
    }

    private void updateNoMoreFooter() {
        if (adapter == null || pullLoadMoreLayout == null) {
            Logger.e(TAG, "showNoMoreFooter adapter or pullLoadMoreRecycleLayout is null, return");
            return;
        }
        // Example: hasMore false with 5 items adds the footer once and sets showNoMore. Later,
        // hasMore true removes it. With 0 items the footer is never added, so an empty list shows
        // no "no more" line.
        boolean noMoreData = !pullLoadMoreLayout.isHasMore();
        boolean hasData = adapter.getItemCount() != 0;
        Logger.i(TAG, " showNoMoreFooter noMoreData is " + noMoreData + ", hasData is " + hasData);
        // The footer is managed only when the recycler view is a HeaderAndFooterRecyclerView;
        // otherwise this does nothing.
        if (pullLoadMoreLayout.getRecyclerView() instanceof HeaderAndFooterRecyclerView) {
            HeaderAndFooterRecyclerView mRecyclerView =
                    (HeaderAndFooterRecyclerView) pullLoadMoreLayout.getRecyclerView();
            if (hasData && noMoreData) {
                if (!showNoMore) {
                    showNoMore = true;
                    mRecyclerView.addFooterView(noMoreFooterView);
                }
            } else {
                if (showNoMore) {
                    showNoMore = false;
                    mRecyclerView.removeFooterView(noMoreFooterView);
                }
            }
        }
    }

    /**
     * Static accessors like this one let the anonymous pull listener reach private members through
     * the enclosing instance.
     */
    public static void updateNoMoreFooterOf(BookOrderHistoryFragment bookOrderHistoryFragment) {
        bookOrderHistoryFragment.updateNoMoreFooter();
    }

    public static OrderHistoryContract.OrderHistoryPresenter getPresenterOf(
            BookOrderHistoryFragment bookOrderHistoryFragment) {
        return bookOrderHistoryFragment.presenter;
    }

    public static void completeRefreshOf(BookOrderHistoryFragment bookOrderHistoryFragment) {
        bookOrderHistoryFragment.completeRefresh();
    }

    private void reloadOrderHistory() {
        // Always asks for the first page with refresh set, for both the retry action and
        // pull-to-refresh.
        presenter.getBookOrderHistoryList(true);
    }
}
