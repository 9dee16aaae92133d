/*
 * Shows the chapters of one order in a list, with an empty or error panel in its place when there
 * is nothing to show. initView finds the views and sets up the list, and initData builds the
 * adapter from the static order id and asks the presenter for the chapters. The presenter answers
 * through the contract view methods, such as showOrderDetailSubListView, showEmptyView and
 * setTitleBarName. Event bus messages about bookshelf inserts and download failures rebind the
 * list. OrderManager is told not to clear its chapter list while this screen exists.
 */
package com.huawei.reader.user.impl.orderhistory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.adapter.OrderDetailSubAdapter;
import com.huawei.reader.utils.handler.LiveDataHandler;

import java.util.List;

import unnamed.ChapterInfo2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.EventMessageListener;
import unnamed.EventSubscriber;
import unnamed.FontUtils;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.OrderDetailContract;
import unnamed.OrderDetailPresenter;
import unnamed.OrderManager;
import unnamed.PadLayoutUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import unnamed.LoginManager3;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.StringUtils;

public class OrderDetailSubActivity extends BaseSwipeBackActivity implements EventMessageListener, OrderDetailContract.View {

    /**
     * Static, so every instance shares it; launchOrderDetailSubActivity writes it and initData
     * reads it when it creates the adapter.
     */
    public static String orderId;

    public OrderDetailSubAdapter adapter;

    public TitleBarView titleBarView;

    public EmptyLayoutView emptyLayoutView;

    public RecyclerView recyclerView;

    public OrderDetailContract.Presenter presenter;

    public DialogLoading loadingDialog;

    /**
     * Actions are added and the subscriber is registered in onCreate, and it is unregistered in
     * onDestroy; matching events arrive in onEventMessageReceive.
     */
    public EventSubscriber eventSubscriber6 = EventBus2.getInstance().getSubscriber(this);

    /**
     * Retry path used by the network error panel's refresh listener; unlike initData, it checks
     * the presenter for null before showing the loading state and requesting the list.
     */
    private void loadOrderDetailSubList() {
        if (presenter != null) {
            emptyLayoutView.showLoading();
            presenter.getOrderDetailSubList();
        }
    }

    /**
     * Reapplies the pad layout to the list after a configuration or multi-window change, then
     * rebinds every item so it is drawn against the new layout.
     */
    private void refreshLayoutByScreen() {
        PadLayoutUtils.updateViewLayoutByScreen(this,
                ViewUtils.findViewById(this, R.id.activity_order_detail_sub_pullloadmorerecyclelayout), -1, true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the screen first and then stores the id in the static field; the Intent carries no
     * extras, so the id reaches the screen only through that field.
     */
    public static void launchOrderDetailSubActivity(Context context, String orderID) {
        ActivityUtils.safeStartActivity(context, new Intent(context, OrderDetailSubActivity.class));
        OrderDetailSubActivity.orderId = orderID;
    }

    private void showNetworkError() {
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        ViewUtils.setVisibility(recyclerView, View.GONE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "86";
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    /**
     * Needs initView to have run, because it sets the adapter on recyclerView; without a
     * connection it shows the network error panel and requests nothing.
     */
    @Override
    public void initData() {
        super.initData();
        adapter = new OrderDetailSubAdapter(this, orderId);
        recyclerView.setAdapter(adapter);
        if (NetworkUtils2.isNetworkConn()) {
            emptyLayoutView.showLoading();
            presenter.getOrderDetailSubList();
        } else {
            showNetworkError();
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleBarView = (TitleBarView) ViewUtils.findViewById(this, R.id.activity_order_detail_sub_title);
        titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        titleBarView.setLeftImageTint(getResources().getColor(R.color.reader_b13_text_title));
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        emptyLayoutView = (EmptyLayoutView) ViewUtils.findViewById(this, R.id.activity_order_detail_sub_emptylayoutview);
        recyclerView = (RecyclerView) ViewUtils.findViewById(this, R.id.activity_order_detail_sub_pullloadmorerecyclelayout);
        // Adds reader_margin_m of space below every item and none on the other three sides.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, (int) ResourceUtils.getDimension(R.dimen.reader_margin_m));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Applies the same pad layout that refreshLayoutByScreen reapplies on later screen
        // changes.
        PadLayoutUtils.updateViewLayoutByScreen(this, recyclerView, -1, true);
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayoutByScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reports back to this view through the object returned by
        // LiveDataHandler.get rather than through this activity directly.
        presenter = new OrderDetailPresenter(
                LiveDataHandler.get(this, OrderDetailContract.View.class, "User_OrderHistory_OrderDetailSubActivity", this));
        setContentView(R.layout.user_activity_order_history_detail_sub);
        // Paired with onDestroy, which sets the flag back to true, so OrderManager keeps the
        // chapter list while this screen is alive.
        OrderManager.getInstance().setCanClearChapterObjectList(false);
        // Listens for download failures and bookshelf inserts; both arrive in
        // onEventMessageReceive.
        eventSubscriber6.addAction("event_bus_book_download_exception_action");
        eventSubscriber6.addAction("INSERT_BOOKSHELF_DATA");
        eventSubscriber6.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Besides restoring the chapter list flag, also lets the order history list be cleared,
        // and unregisters the subscriber that onCreate registered.
        OrderManager.getInstance().setCanClearChapterObjectList(true);
        OrderManager.getInstance().setCanClearOrderHistoryInfoList(true);
        eventSubscriber6.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            Logger.e("User_OrderHistory_OrderDetailSubActivity", "onEventMessageReceive eventMessage is null. ");
            return;
        }
        String action = eventMessage.getAction();
        // A download failure closes the loading dialog that showLoading opened.
        if (StringUtils.isEqual("event_bus_book_download_exception_action", action)) {
            cancelLoading();
        }

        // Either action rebinds the list, but only when the network is connected and initData has
        // already created the adapter.
        if ((StringUtils.isEqual("INSERT_BOOKSHELF_DATA", action)
                || StringUtils.isEqual("event_bus_book_download_exception_action", action))
                && NetworkUtils2.isNetworkConn() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        refreshLayoutByScreen();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Colors the status and navigation bars with the background color only in a light theme
        // and only when immersion is needed.
        if (!isDarkTheme() && ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setStatusBarColor(getActivity().getWindow(), R.color.reader_harmony_background,
                    !isDarkMode());
            ImmersiveUtils.setNavigationBarColor(getActivity(), R.color.reader_harmony_background);
        }
    }

    @Override
    public void onResume() {
        // When the account check fails, the no-record panel replaces the list before the base
        // class resumes.
        if (!LoginManager3.getInstance().checkAccountState()) {
            showEmptyView();
        }
        super.onResume();
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the list has at least one item; a list that is empty or has no adapter
        // yet is left as is.
        if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        titleBarView.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (emptyLayoutView != null) {
            // The refresh action on the network error panel reloads through
            // loadOrderDetailSubList.
            emptyLayoutView.setNetworkRefreshListener(this::loadOrderDetailSubList);
        }
    }

    @Override
    public void setTitleBarName(String titleName) {
        titleBarView.setTitle(titleName);
    }

    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        ViewUtils.setVisibility(recyclerView, View.GONE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.user_icon_order_history,
                    R.string.user_activity_order_history_no_order_record);
        }
    }

    @Override
    public void showLoading() {
        // Created once on first use and reused afterward; cancelLoading hides it again.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getContext());
        }
        loadingDialog.show();
        loadingDialog.setShowMsg(ResourceUtils.getString(R.string.user_my_download_title));
    }

    @Override
    public void showOrderDetailSubListView(List<ChapterInfo2> chapterObjectList, OrderGroup orderGroup) {
        // A null or empty chapter list, or a missing adapter, falls back to the no-record panel
        // instead of showing an empty list.
        if (!CollectionUtils.isEmpty(chapterObjectList) && adapter != null) {
            ViewUtils.setVisibility(recyclerView, View.VISIBLE);
            ViewUtils.setVisibility(emptyLayoutView, View.GONE);
            adapter.setDataSource(chapterObjectList, orderGroup);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
            Logger.w("User_OrderHistory_OrderDetailSubActivity",
                    "chapterObjectList isEmpty, or mOrderDetailSubAdapter is null. ");
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.toastShortMsg(message);
    }
}
