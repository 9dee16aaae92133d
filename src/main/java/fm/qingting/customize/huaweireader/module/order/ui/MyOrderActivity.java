/*
 * Shows the user's purchased items. If the network is connected at creation, it observes
 * loginHW2(true) through OrdersObserver and registers a login listener; offline, it shows the
 * no-network state instead. fetchOrderList sets the loading layout to status 1 and requests the
 * full-size order list. updateEmptyState then shows either the list, creating its adapter on first
 * use, or the empty layout.
 */
package fm.qingting.customize.huaweireader.module.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.model.userpayed.UserPayed;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.module.order.adapter.MyOrderListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumRemoteDeleter;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.LoginEventListener;
import unnamed.NetworkUtil;
import unnamed.OrderItemClickListener;
import unnamed.OrderListCallback;
import unnamed.OrdersObserver;
import unnamed.ReloadListener;

/**
 * @Title: MyOrderActivity
 * @Package fm.qingting.customize.huaweireader.module.order.ui
 */
public class MyOrderActivity extends BaseActivity {
    public LoadingLayout loadingLayout;
    public RecyclerView recyclerOrder;
    public LinearLayout emptyLayout;
    public MyOrderListAdapter orderAdapter;
    /**
     * showOrderList hands this list to the adapter, and updateEmptyState decides visibility from
     * its size.
     */
    public List<UserPayed> orders = new ArrayList<>();
    /**
     * Registered only in the online branch of onCreate and unregistered in onDestroy.
     */
    public FunctionNoParamNoResult loginListener = new LoginEventListener(this, "hw_login_outorder");

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftTitle(getText(R.string.user_myorder));
        bindViews();
        if (NetworkUtil.isConnected()) {
            observeOrders();
            FunctionManager.getInstance().register(loginListener);
        } else {
            showNoNetwork(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FunctionManager.getInstance().unregister(loginListener);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void bindViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.ll_loading);
        // Retrying from the loading layout goes through ReloadListener.
        loadingLayout.setOnReLoadListener(new ReloadListener(this));
        recyclerOrder = (RecyclerView) findViewById(R.id.recycler_myorder);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_myorder_noresult);
    }

    @Override
    public void onIntChanged(int value) {
        super.onIntChanged(value);
        // A login change reloads only when value is 1 and the device is online; other values are
        // left to the base class.
        if (NetworkUtil.isConnected() && value == 1) {
            observeOrders();
        }
    }

    public final void observeOrders() {
        // Runs at creation and again on each online change with value 1, and adds a new
        // OrdersObserver each time.
        loginHW2(true).observe(this, new OrdersObserver(this));
    }

    public final void showOrderList() {
        // The layout manager, adapter and click listener are set up only once; later calls only
        // swap in the current orders list.
        if (orderAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerOrder.setLayoutManager(linearLayoutManager);
            recyclerOrder.setHasFixedSize(true);
            orderAdapter = new MyOrderListAdapter();
            orderAdapter.setNewData(orders);
            recyclerOrder.setAdapter(orderAdapter);
            orderAdapter.setOnItemClickListener(new OrderItemClickListener(this));
        } else {
            orderAdapter.setNewData(orders);
        }
    }

    public final void fetchOrderList() {
        loadingLayout.setStatus(1);
        // Analytics call made on every fetch, before the request goes out.
        HiAnaUtil.getInstance().setType0_V012("IF11");
        AlbumRemoteDeleter.requestOrderList(getNetWorkTag(), "fullsize", new OrderListCallback(this));

    }


    public final void updateEmptyState() {
        // A null or empty orders list hides the list and shows the empty layout; with zero orders,
        // for example, showOrderList is never reached.
        if (orders != null && orders.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerOrder.setVisibility(View.VISIBLE);
            showOrderList();
        } else {
            recyclerOrder.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
