/*
 * Lets the user pick individual unpurchased programs of one channel and buy them. On creation it
 * binds views, sets up the multi-select list, the pay manager and the refresh footer, and requests
 * the book detail and price. When the screen is returned to, or onIntChanged gets 1, it reloads
 * the detail and either requests purchase access or fetches the program list directly. Each
 * selection change updates the count and prices. The buy button opens an order dialog for the
 * selected programs, and that dialog also receives activity results.
 */
package fm.qingting.customize.huaweireader.module.order.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import io.reactivex.Observable;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.book.PayDiscount;
import fm.qingting.customize.huaweireader.common.model.book.PurchaseItem;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBuyData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.module.order.adapter.BookOrderOtherAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumRemoteDeleter;
import unnamed.AppLogger;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.BookPriceCallback;
import unnamed.BuyResultListener;
import unnamed.ChapFooterVariant;
import unnamed.DiscountCalculator;
import unnamed.IntParser;
import unnamed.NetworkUtil;
import unnamed.OtherBookInfoCallback;
import unnamed.OtherOrderDismissListener;
import unnamed.OtherOrderListener;
import unnamed.OtherProgramsCallback;
import unnamed.OtherSelectionListener;
import unnamed.PayManager;
import unnamed.ProgramMapper;
import unnamed.ProgramsLoadCallback;
import unnamed.PurchaseAccessCallback;
import unnamed.ToastHelper;

/**
 * @Title: BookOrderOtherActivity
 * @Package fm.qingting.customize.huaweireader.module.order.ui
 * @Description: 选其他集数购买
 */
public class BookOrderOtherActivity extends BaseActivity implements View.OnClickListener {
    public SmartRefreshLayout refreshLayout;
    public TextView tvChoiceCount;
    public TextView tvActualPrice;
    public TextView tvVirtualPrice;
    public TextView tvBuy;
    public RecyclerView recyclerOther;

    /**
     * Page number sent with the program list request; on page 1 a loaded page replaces the adapter
     * data, and any other page is appended.
     */
    public int pageIndex;
    public String channelId;
    /**
     * Programs in this list are removed from every loaded page before display, using
     * List.removeAll equality.
     */
    public List<ProgramData> purchasedPrograms = new ArrayList<>();
    public ProgramAccess programAccess;
    public BookOrderOtherAdapter otherAdapter;
    /**
     * Programs handed to the order dialog and counted and priced by updateSelectionPrice; this is
     * a separate list from the adapter's own selection.
     */
    public List<ProgramData> selectedPrograms = new ArrayList<>();
    public BookDetail bookDetail;
    public PurchaseItem purchaseItem;
    public PayManager payManager;
    public BookOrderWhole1Dialog orderDialog;
    public PayDiscount payDiscount;
    /**
     * Both callbacks are registered in onCreate and unregistered in onDestroy, so they last only
     * as long as this activity.
     */
    public FunctionNoParamNoResult dismissListener = new OtherOrderDismissListener(this, "order_dismiss_other");
    public FunctionHasParamNoResult<Boolean> buyResultListener = new BuyResultListener(this, "programBuyResultClick");

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_order_other;
    }

    /**
     * The channel id is the only extra; onCreate reads it before any request, and every request
     * below sends it.
     */
    public static void start(Context context, String channelId) {
        Intent intent = new Intent(context, BookOrderOtherActivity.class);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FunctionManager.getInstance().register(dismissListener);
        FunctionManager.getInstance().register(buyResultListener);
        setLeftTitle("未购集数列表");
        channelId = getIntent().getStringExtra("channelId");
        // Views must be bound before initRecycler and initRefresh use recyclerOther and
        // refreshLayout, and payManager must exist before the buy button is usable.
        bindViews();
        initRecycler();
        loadBookInfo();
        initPayManager();
        initRefresh();
        loadBookPrice();
    }

    @Override
    public void onDestroy() {
        FunctionManager.getInstance().unregister(dismissListener);
        FunctionManager.getInstance().unregister(buyResultListener);
        // Unbinding runs before super.onDestroy, and an order dialog still on screen is dismissed
        // so it does not outlive the activity window.
        if (payManager != null) {
            payManager.unbind();

        }
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        loadBookInfo();
        checkLoginAndLoad();
    }

    @Override
    public void onIntChanged(int value) {
        super.onIntChanged(value);
        if (value == 1) {
            loadBookInfo();
            checkLoginAndLoad();
        }
    }

    /**
     * A logged-in user first gets a purchase-access request handled by PurchaseAccessCallback;
     * otherwise the program list is fetched straight away.
     */
    public final void checkLoginAndLoad() {
        if (UserTokenUtil.instance().isLogin()) {
            AlbumRemoteDeleter.requestProgramAccess(channelId, getNetWorkTag(), new PurchaseAccessCallback(this));
        } else {
            fetchOtherPrograms();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (orderDialog != null) {
            // Payment results arrive through the activity, so they are forwarded to the current
            // order dialog; with no dialog they stop after super.
            orderDialog.handlePayResult(requestCode, resultCode, data);
        }
    }

    public final void bindViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerOther = (RecyclerView) findViewById(R.id.recycler_other_choice);
        tvChoiceCount = (TextView) findViewById(R.id.tv_has_choice);
        tvActualPrice = (TextView) findViewById(R.id.tv_buy_actualPrice);
        tvVirtualPrice = (TextView) findViewById(R.id.tv_buy_virtualPrice);
        tvBuy = (TextView) findViewById(R.id.tv_buy_buy);
        tvBuy.setOnClickListener(this);
        // This flag draws tvActualPrice struck through; it holds the comparison price, which
        // updateSelectionPrice shows only when it differs from the payable total.
        tvActualPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Does nothing until selectedPrograms exists, and shows prices only once purchaseItem has
     * arrived; before that only the count is shown, e.g. 3集 for three selected programs.
     */
    public final void updateSelectionPrice() {
        if (selectedPrograms != null) {
            tvChoiceCount.setText(selectedPrograms.size() + "集");
            if (purchaseItem != null) {
                // tvVirtualPrice shows the payable total, computed from the promotional price, the
                // selected count and the discount tiers; with nothing selected it still shows that
                // call's result for zero.
                float sumPrice = DiscountCalculator.calculatePrice(purchaseItem.getPromotional_price(), selectedPrograms.size(), payDiscount);
                tvVirtualPrice.setText(sumPrice + "元");

                boolean showOldPrice = false;
                float oldPrice = 0;
                if (!selectedPrograms.isEmpty()) {
                    // When discount tiers are present, the comparison is the undiscounted
                    // promotional total; when there are none, it is the old-price total, and only
                    // if the price string is non-empty.
                    if (payDiscount != null && payDiscount.data != null && !payDiscount.data.isEmpty()) {
                        oldPrice = IntParser.calculateTotal(purchaseItem.getPromotional_price(), selectedPrograms.size());
                        // Equal totals hide the struck-through line; if both come to 3.0, for
                        // example, there is nothing to compare.
                        if (oldPrice != sumPrice) {
                            showOldPrice = true;
                        }
                    } else {
                        if (!TextUtils.isEmpty(purchaseItem.getPrice())) {
                            oldPrice = IntParser.calculateTotal(purchaseItem.getOld_price(), selectedPrograms.size());
                            if (oldPrice != sumPrice) {
                                showOldPrice = true;
                            }
                        }
                    }

                }
                if (showOldPrice) {
                    tvActualPrice.setVisibility(View.VISIBLE);
                    tvActualPrice.setText(oldPrice + "元");
                } else {
                    tvActualPrice.setText("");
                    tvActualPrice.setVisibility(View.GONE);
                }
                AppLogger.debug("other sum=" + selectedPrograms.size() + " ,mPurchaseItem.getPromotional_price()=" + purchaseItem.getPromotional_price());
                AppLogger.debug("other sumPrice=" + sumPrice);

            }

        }
    }

    /**
     * Picks one of two refresh-layout calls by whether pageIndex is 1, in the same way
     * handlePrograms picks between replacing and appending.
     */
    public final void finishRefreshOrLoadMore() {
        if (pageIndex == 1) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
    }

    public final void initPayManager() {
        payManager = new PayManager();
        payManager.bind(this);
    }

    public final void loadBookPrice() {
        AlbumRemoteDeleter.requestBookPrice(getNetWorkTag(), channelId, new BookPriceCallback(this));
    }

    public final void initRecycler() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerOther.setLayoutManager(linearLayoutManager);
        recyclerOther.setHasFixedSize(true);
        otherAdapter = new BookOrderOtherAdapter();
        recyclerOther.setAdapter(otherAdapter);
        // OtherSelectionListener receives the adapter's selection list on every toggle.
        otherAdapter.setListener(new OtherSelectionListener(this));
    }

    public final void initRefresh() {
        refreshLayout.a(new ChapFooterVariant(this));
        refreshLayout.i();
    }

    public final void loadBookInfo() {
        AlbumRemoteDeleter.requestBookDetail(getNetWorkTag(), channelId, new OtherBookInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_buy_buy) {
            if (NetworkUtil.isConnected()) {
                // Buying needs a network connection and a pay manager connect state of 1; each
                // failure shows its own toast and opens no dialog.
                if (payManager.getConnectState() == 1) {
                    if (orderDialog == null) {
                        orderDialog = null;
                    }
                    // Every tap builds a fresh dialog into orderDialog, after this event has been
                    // posted.
                    FunctionManager.getInstance().post("order_dismiss_dialog");
                    // The dialog gets the pay client, book detail, selected programs and discount
                    // tiers as they are at this moment.
                    orderDialog = new BookOrderWhole1Dialog(this, payManager.getClient(), bookDetail, new ProgramBuyData(selectedPrograms), payDiscount);
                    orderDialog.show();
                    orderDialog.setOnBookOrderListener(new OtherOrderListener(this));
                } else {
                    ToastHelper.getInstance().show("支付服务异常，请返回重试");
                }
            } else {
                ToastHelper.getInstance().show("网络异常");
            }

        }
    }

    public final void fetchOtherPrograms() {
        // Requests one page of 500 programs for this channel, in ascending order.
        AlbumRemoteDeleter.requestProgramList(channelId, pageIndex, String.valueOf(500), "", "asc", getNetWorkTag(), new OtherProgramsCallback(this));
    }

    public final void handlePrograms(List<ProgramData> programs) {
        // A full page of 500 passes true to the layout's b call, and any shorter page passes
        // false.
        if (programs.size() != 500) {
            refreshLayout.b(false);
        } else {
            refreshLayout.b(true);
        }
        // drop programs that were already purchased
        if (purchasedPrograms.size() > 0) {
            // removeAll changes the list the callback passed in, so the caller also sees the
            // purchased programs gone from it.
            programs.removeAll(purchasedPrograms);
        }
        ArrayList<ProgramData> temp = new ArrayList<>();
        // No scheduler is set, so fromIterable emits synchronously: every program is mapped and
        // delivered to ProgramsLoadCallback before the next line reads temp.
        Observable.fromIterable(programs).map(new ProgramMapper(this)).subscribe(new ProgramsLoadCallback(this, temp));
        if (pageIndex == 1) {
            otherAdapter.setNewData(temp);
        } else {
            otherAdapter.addData(temp);
        }
    }
}
