/*
 * Shows the orders inside one order group and acts as the view for an order presenter reached
 * through LiveDataHandler. launchOrderDetailActivity stores the group and the source string in
 * static fields before starting the activity, so every instance reads the values from the last
 * launch. onCreate registers the presenter's receivers, stops the order data store from clearing
 * its order history list, and subscribes to the download-exception event; onDestroy undoes all
 * three. initData attaches the adapter and asks the presenter for the order list and the group.
 * The results come back through showOrderDetailListView and, for the currency rate,
 * showOrderGroup. The list layout is adjusted again on configuration and multi-window changes.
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
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.adapter.OrderDetailAdapter;
import com.huawei.reader.utils.handler.LiveDataHandler;

import java.util.List;

import unnamed.ActivityUtils2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.OrderDataStore;
import unnamed.OrderContract;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import unnamed.LoginManager3;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.OrderHistoryPresenter;
import unnamed.EventMessage;
import unnamed.FontUtils;
import unnamed.DefaultHolder;
import unnamed.StringUtils4;
import unnamed.EventListener6;
import unnamed.ActionRegistry;
import unnamed.ImmersiveUtils;
import unnamed.PadLayoutUtils;

public class OrderDetailActivity extends BaseSwipeBackActivity implements EventListener6, OrderContract.View2 {

    private static final String TAG = "User_OrderHistory_OrderDetailActivity";

    /**
     * The presenter talks back to this activity through the handler from LiveDataHandler, not
     * through a direct reference.
     */
    public OrderContract.Presenter presenter = new OrderHistoryPresenter(
            LiveDataHandler.get(this, OrderContract.View2.class, TAG, this));
    public OrderDetailAdapter adapter;
    public RecyclerView recyclerView;
    public EmptyLayoutView emptyLayoutView;
    public TitleBarView titleBar;

    public DialogLoading loadingDialog;
    /**
     * Static and set only by launchOrderDetailActivity. Launching again replaces both values for
     * any instance still open.
     */
    public static String orderSource;
    public static OrderGroup orderGroup;
    public ActionRegistry subscriber = DefaultHolder.getInstance().getSubscriber(this);

    @Override
    public int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    public String getCurrentPageId() {
        return "16";
    }

    public static void launchOrderDetailActivity(Context context, OrderGroup lOrderGroup, String source) {
        // A null context returns before the static fields are touched, so earlier values stay.
        if (context == null) {
            Logger.w(TAG, "launchOrderDetailActivity, context is null!");
            return;
        }
        // Assigned before the activity starts, so the new instance finds them in initData.
        orderGroup = lOrderGroup;
        orderSource = source;
        ActivityUtils2.safeStartActivity(context, new Intent(context, OrderDetailActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_order_history_detail);

        presenter.registerReceivers();

        // Stays false while this screen exists and is set back to true at the end of onDestroy.
        OrderDataStore.getInstance().setCanClearOrderHistoryInfoList(false);

        subscriber.addAction("event_bus_book_download_exception_action");
        subscriber.register();

        PadLayoutUtils.updateViewLayoutByScreen(this, ViewUtils.findViewById(OrderDetailActivity.this,
                R.id.activity_order_detail_pullloadmorerecyclelayout), -1, true);

    }

    @Override
    public void initView() {
        super.initView();
        titleBar = ViewUtils.findViewById(this, R.id.activity_order_detail_title);
        titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        titleBar.setLeftImageTint(getResources().getColor(R.color.reader_b13_text_title));
        FontUtils.setHwChineseMediumFonts(titleBar.getTitleView());

        emptyLayoutView = ViewUtils.findViewById(OrderDetailActivity.this,
                R.id.activity_order_detail_emptylayoutview);
        recyclerView = ViewUtils.findViewById(OrderDetailActivity.this,
                R.id.activity_order_detail_pullloadmorerecyclelayout);
        // The recycler view gets a linear vertical layout here; the adapter is attached later in
        // initData.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CurvedScreenUtils.offsetViewEdge(false, findViewById(R.id.activity_order_detail_pullloadmorerecyclelayout));
        PadLayoutUtils.updateViewLayoutByScreen(this, recyclerView, -1, true);
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter gets the static source set by the last launch.
        adapter = new OrderDetailAdapter(getContext(), orderSource, this);
        recyclerView.setAdapter(adapter);

        // 设置item之间的间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only a bottom offset is set, so each item gets reader_margin_m of space below
                // it. The dimension is read on every call.
                int space = (int) ResUtils.getDimension(R.dimen.reader_margin_m);
                outRect.set(0, 0, 0, space);
            }
        });

        // Both requests are sent together. Their results arrive separately through
        // showOrderDetailListView and showOrderGroup.
        presenter.getOrderDetailList();
        presenter.getOrderGroup();
    }

    @Override
    public void setListener() {
        super.setListener();
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void showOrderDetailListView(List<Order> orderGroups) {
        // A null or empty list, or a missing adapter, shows the empty view instead of the list.
        if (!CollectionUtils.isEmpty(orderGroups) && null != adapter) {
            ViewUtils.setVisibility(recyclerView, View.VISIBLE);
            ViewUtils.setVisibility(emptyLayoutView, View.GONE);
            // The rows are bound together with the static group from the launch.
            adapter.setDataSource(orderGroups, orderGroup);
            adapter.notifyDataSetChanged();
        } else {
            Logger.w(TAG, "showOrderDetailListView, orderList is empty or adapter is null!");
            showEmptyView();
        }
    }

    @Override
    public void showOrderGroup(OrderGroup orderGroup) {
        // The parameter hides the static field of the same name. A null group is ignored and the
        // adapter keeps its current rate.
        if (orderGroup != null && null != adapter) {
            adapter.setFractionalCurrencyRate(orderGroup.getFractionalCurrencyRate());
        }
    }

    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(recyclerView, View.GONE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (null != emptyLayoutView) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.user_icon_order_history,
                    R.string.user_activity_order_history_no_order_record);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.toastShortMsg(msg);
    }

    @Override
    public void showLoading() {
        // Created lazily and reused. Its message is set after show on each call.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getContext());
        }
        loadingDialog.show();
        loadingDialog.setShowMsg(ResUtils.getString(R.string.user_my_download_title));
    }

    @Override
    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        presenter.unregisterReceivers();
        // The dialog is cancelled before the base class is destroyed, and the store flag is set
        // back after it.
        cancelLoading();
        super.onDestroy();
        OrderDataStore.getInstance().setCanClearOrderHistoryInfoList(true);
        subscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            Logger.e(TAG, "onEventMessageReceive eventMessage is null. ");
            return;
        }

        if (StringUtils4.isEqual("event_bus_book_download_exception_action",
                eventMessage.getAction())) {
            // A failed book open closes the loading dialog; other actions are ignored.
            cancelLoading();
        }
    }

    @Override
    public void onResume() {
        // If the account check fails, the empty view replaces the list before the base onResume
        // runs. Nothing is reloaded here.
        if (!LoginManager3.getInstance().checkAccountState()) {
            showEmptyView();
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForScreen();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateLayoutForScreen();
    }

    private void updateLayoutForScreen() {
        // The list is laid out again for the new screen size, and the adapter is notified so that
        // visible items bind again.
        PadLayoutUtils.updateViewLayoutByScreen(OrderDetailActivity.this, ViewUtils.findViewById(OrderDetailActivity.this,
                R.id.activity_order_detail_pullloadmorerecyclelayout), -1, true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Status and navigation bars get the background colour only in a light theme when
        // immersion is needed.
        if (!isDarkTheme() && ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setStatusBarColor(getActivity().getWindow(), R.color.reader_harmony_background, !isDarkMode());
            ImmersiveUtils.setNavigationBarColor(getActivity(), R.color.reader_harmony_background);
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing when the list is missing or empty; otherwise it scrolls smoothly to the
        // first item.
        if (recyclerView == null || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
    }
}
