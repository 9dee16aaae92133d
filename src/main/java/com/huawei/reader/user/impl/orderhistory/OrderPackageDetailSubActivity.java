/*
 * Shows the books of one package order in a pull-to-refresh list that can load more pages, and
 * swaps in an empty layout when there is no network or no books. The presenter fetches pages
 * through getOrderDetailSubList(isLoadMore) and answers through
 * updatePackageOrderDetailSubListView. The adapter receives those books together with the order
 * group held by the OrderDataStore singleton. A flag on that store is switched off in onCreate and
 * back on in onDestroy. Two event-bus actions cancel the loading dialog or redraw the rows.
 * initData and setListener use the views that initView looks up, so they rely on initView running
 * first.
 */
package com.huawei.reader.user.impl.orderhistory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.adapter.OrderPackageDetailSubAdapter;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import unnamed.OrderDataStore;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import unnamed.PackageOrderDetailContract;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.EventMessage;
import unnamed.FontUtils;
import unnamed.DefaultHolder;
import unnamed.StringUtils;
import unnamed.OrderPackageDetailSubPresenter;
import unnamed.EventListener;
import unnamed.ActionRegistry;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * 套餐订单详情书籍列表界面
 */
public class OrderPackageDetailSubActivity extends BaseSwipeBackActivity implements PackageOrderDetailContract.View2, EventListener {

    private static final String TAG = "User_OrderPackageDetailSubActivity";

    public EmptyLayoutView emptyLayout;

    public DialogLoading loadingDialog;

    /*上下拉加载刷新view*/
    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    public OrderPackageDetailSubAdapter packageDetailAdapter;

    /**
     * Created together with the activity and given this activity as its view, so its results come
     * back through the View2 callbacks below.
     */
    public PackageOrderDetailContract.Model presenter = new OrderPackageDetailSubPresenter(this);

    /**
     * Subscriber bound to this activity as the listener. It receives nothing until
     * registerEventActions adds actions and registers it.
     */
    public ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);

    public TitleBarView titleBar;

    private void onBackClick(View v) {
        finish();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.activity_order_package_detail_sub_title);
        titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        titleBar.setLeftImageTint(getResources().getColor(R.color.reader_b13_text_title));
        FontUtils.setHwChineseMediumFonts(titleBar.getTitleView());
    }

    /**
     * Re-applies the screen-dependent layout to the list. It is called on configuration and
     * multi-window changes because the space available to the list can change in both.
     */
    private void updateLayoutByScreen() {
        PadLayoutUtils.updateViewLayoutByScreen(this, pullLoadMoreLayout, -1, true);
    }

    private void registerEventActions() {
        // Both actions are added before register(); onEventMessageReceive reacts to exactly these
        // two.
        eventSubscriber.addAction("event_bus_book_download_exception_action");
        eventSubscriber.addAction("INSERT_BOOKSHELF_DATA");
        eventSubscriber.register();
    }

    private void unregisterEventActions() {
        eventSubscriber.unregister();
    }

    /**
     * 启动本界面
     *
     * @param context 上下文对象
     */
    public static void launchOrderPackageDetailSubActivity(Context context) {
        // A null context only logs a warning, and nothing is started.
        if (context == null) {
            Logger.w(TAG, "launchOrderPackageDetailSubActivity, context is null!");
            return;
        }
        Intent intent = new Intent(context, OrderPackageDetailSubActivity.class);
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Tints the status and navigation bars with the background colour only outside the dark
        // theme and only when immersion is needed.
        if (!isDarkTheme() && ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setStatusBarColor(getActivity().getWindow(), R.color.reader_harmony_background,
                !isDarkMode());
            ImmersiveUtils.setNavigationBarColor(getActivity(), R.color.reader_harmony_background);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutByScreen();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateLayoutByScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the store's clear flag off for as long as this screen lives. onDestroy turns it
        // back on, so the two calls must stay paired.
        OrderDataStore.getInstance().setCanClearOrderHistoryInfoList(false);
        setContentView(R.layout.user_activity_package_order_detail_sub);
    }

    @Override
    public String getCurrentPageId() {
        return "86";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscriber is unregistered on destroy to match the register() call made in initData.
        unregisterEventActions();
        OrderDataStore.getInstance().setCanClearOrderHistoryInfoList(true);
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void initView() {
        initTitleBar();
        emptyLayout = findViewById(R.id.activity_order_package_detail_sub_emptylayoutview);
        pullLoadMoreLayout = findViewById(R.id.activity_order_package_detail_sub_pullloadmorerecyclelayout);
        // Same layout update as updateLayoutByScreen, applied once the list view is found.
        PadLayoutUtils.updateViewLayoutByScreen(this, pullLoadMoreLayout, -1, true);
        pullLoadMoreLayout.setLinearLayout();
        pullLoadMoreLayout.setCanLoading(true);
    }

    @Override
    public void initData() {
        // Registers before the first request so that events arriving while the first page loads
        // are already handled.
        registerEventActions();
        packageDetailAdapter = new OrderPackageDetailSubAdapter(this, this);
        pullLoadMoreLayout.setAdapter(packageDetailAdapter);
        // With a connection, the empty layout shows a spinner and the first page is requested
        // (isLoadMore false). Without one, the network error view replaces the list.
        if (NetworkStartup.isNetworkConn()) {
            emptyLayout.showLoading();
            presenter.getOrderDetailSubList(false);
        } else {
            showNetworkError();
        }
    }

    private void showNetworkError() {
        ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        if (emptyLayout != null) {
            emptyLayout.showNetworkError();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        titleBar.setLeftIconOnClickListener(v -> OrderPackageDetailSubActivity.this.onBackClick(v));
        if (emptyLayout != null) {
            // The retry action in the error view reloads the first page and shows the spinner
            // again.
            emptyLayout.setNetworkRefreshListener(this::reloadOrderList);
        }
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always asks for the first page again.
                if (NetworkStartup.isNetworkConn()) {
                    presenter.getOrderDetailSubList(false);
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void onLoadMore() {
                Logger.i(TAG, "onLoadMore.");
                // Offline, the load-more indicator must be ended here; otherwise it keeps
                // spinning, because no presenter callback will arrive to clear it.
                if (!NetworkStartup.isNetworkConn()) {
                    Logger.w(TAG, "onLoadMore, isNetworkConn failed. ");
                    ToastUtils.toastShortMsg(ResUtils.getString(getContext(), R.string.no_network_toast));
                    pullLoadMoreLayout.setPullLoadMoreCompleted();
                    return;
                }
                // Ignores the gesture while a request is running, so a single page is never
                // requested twice.
                if (presenter.getLoadStatus()) {
                    Logger.i(TAG, "onLoadMore,order list is loading");
                    return;
                }
                presenter.getOrderDetailSubList(true);
            }
        });
    }

    private void reloadOrderList() {
        if (presenter != null) {
            emptyLayout.showLoading();
            presenter.getOrderDetailSubList(false);
        }
    }

    @Override
    public void setTitleBarName(String title) {
        titleBar.setTitle(title);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.toastShortMsg(message);
    }

    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(pullLoadMoreLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
        if (emptyLayout != null) {
            emptyLayout.showCustomLocalNoData(R.drawable.user_icon_order_history,
                R.string.user_activity_order_history_no_order_record);
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        // The dialog is created on first use and reused after that; its message is set on every
        // show.
        loadingDialog.setShowMsg(ResUtils.getString(this, R.string.user_my_download_title));
        loadingDialog.show();
    }

    @Override
    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage message) {
        // A null message is logged and ignored.
        if (message == null) {
            Logger.e(TAG, "onEventMessageReceive eventMessage is null. ");
            return;
        }
        String action = message.getAction();
        // A download exception closes the dialog. Both actions then redraw the rows, but only
        // while connected and once the adapter exists.
        if (StringUtils.isEqual("event_bus_book_download_exception_action", action)) {
            cancelLoading();
        }
        if (StringUtils.isEqual("INSERT_BOOKSHELF_DATA", action)
            || StringUtils.isEqual("event_bus_book_download_exception_action", action)) {
            if (NetworkStartup.isNetworkConn() && packageDetailAdapter != null) {
                packageDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updatePackageOrderDetailSubListView(List<BookInfo> bookInfoList, boolean isLoadMore) {
        // Ends the indicator that matches the kind of request and takes hasMore from the
        // presenter. This happens before the empty check so the indicators are cleared even when
        // nothing came back.
        if (isLoadMore) {
            pullLoadMoreLayout.setPullLoadMoreCompleted();
        } else {
            pullLoadMoreLayout.setRefreshComplete();
        }
        pullLoadMoreLayout.setHasMore(presenter.hasMoreData());

        // Only an empty first page shows the empty view. An empty load-more page falls through and
        // is passed to the adapter with isLoadMore true, so the list stays visible.
        if (!isLoadMore && CollectionUtils.isEmpty(bookInfoList)) {
            showEmptyView();
            Logger.w(TAG, "updatePackageOrderDetailSubListView,bookInfoList is Empty");
            return;
        }
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
        ViewUtils.setVisibility(emptyLayout, View.GONE);
        // The adapter receives the books, the shared order group and the append flag. With false
        // it replaces its data, and with true it adds the new page.
        packageDetailAdapter.setPackageBookDataSource(bookInfoList, OrderDataStore.getInstance().getOrderGroup(),
                isLoadMore);
        packageDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the list has at least one item.
        if (pullLoadMoreLayout != null && packageDetailAdapter != null
            && packageDetailAdapter.getItemCount() > 0) {
            pullLoadMoreLayout.scrollToTop();
        }
    }
}
