/*
 * Runs an Android screen where a signed-in user buys top-up products and, in a second mode, goes
 * on to pay for a priced book once the balance is enough. The launch helpers put the mode, a
 * serializable purchase description and ObjectContainer keys for callbacks and the price response
 * into the intent; initData unpacks them and asks a RechargePresenter for the product list. The
 * presenter answers through the View2 methods: a recharge success in mode 1 closes the page, while
 * in mode 2 it leads to repricing, then a book purchase when nothing is left to pay, then the
 * result page. finish and the failure handlers report outcomes to whichever callbacks were
 * supplied, and onSaveInstanceState stores them again under fresh keys for a recreated activity.
 */
package com.huawei.reader.purchase.impl.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.response.GetBalanceResp;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.http.response.GetProductListResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.result.PayResultActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;

import unnamed.AccountListener;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.BalanceUtils;
import unnamed.CastUtils;
import unnamed.ChannelConstants;
import unnamed.PurchaseUtil;
import unnamed.QueryEventReporter;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CouponSelectionModel;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.EventMessageListener;
import unnamed.EventSubscriber;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PadLayoutUtils;
import unnamed.PayOrderInfo;
import unnamed.PriceCalculator;
import unnamed.ReaderLoadCallback;
import unnamed.PurchaseContract;
import unnamed.PurchaseFragmentManager;
import unnamed.PurchaseInfo;
import unnamed.RechargePresenter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.DispatchMode;
import unnamed.ToastUtils;
import unnamed.V006IfType;
import unnamed.V006ReportUtils;
import unnamed.V022EventReporter;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 充值页面
 *
 */
public class RechargeActivity extends BaseSwipeBackActivity implements EventMessageListener, AccountListener, PurchaseContract.View2 {
    public static final String TAG = "Purchase_RechargeActivity";

    /**
     * Intent extra name that carries the ObjectContainer key of the web payment callback; the h5
     * launchers and onSaveInstanceState write it and initData reads it.
     */
    public static final String CONSTANTS_OPEN_PAYMENT = "OpenPayment";

    /**
     * Mode value for the balance-short flow; mode 1, the default, is the plain recharge page.
     */
    private static final int CONSTANTS_TWO = 2;

    /**
     * 触发充值的情况为：初始以及充值成功后 为充值界面
     * 触发充值的情况为：充值余额不足 为 充值返回继续支付模式
     */
    public int rechargeType;

    /**
     * Replaced on each initData call and null until the first one, which onResume and onDestroy
     * check for.
     */
    public PurchaseContract.Presenter presenter;

    /**
     * Bound to this listener at construction; it subscribes only to the close action in
     * registerEventSubscriber and is released in onDestroy.
     */
    public final EventSubscriber eventSubscriber = EventBus2.getInstance().getSubscriber(this);

    public View rechargeScrollView;

    public TitleBarView titleBarView;

    public RecyclerView productRecyclerView;

    public TextView afterRechargeTipView;

    public TextView exchangeRateView;

    public TextView exchangeTitleView;

    public TextView exchangeBalanceView;

    public TextView exchangeRateOrlView;

    public TextView productLargessView;

    public EmptyLayoutView emptyLayoutView;

    /**
     * Network retry from the empty layout: restores the content, reruns initData (new presenter,
     * intent read again, product list reloaded) and in mode 1 also reloads the balance, which
     * otherwise loads only in onResume.
     */
    public final EmptyLayoutView.RefreshListener refreshListener = new EmptyLayoutView.RefreshListener() {

        @Override
        public void onRefresh() {
            hideLoadingView();
            initData();
            if (getRechargeType(RechargeActivity.this) == 1) {
                getPresenter(RechargeActivity.this).loadBalanceData();
            }
        }
    };

    public View contentView;

    public LinearLayout rechargeCommonLayout;

    public LinearLayout rechargeOrlCommonLayout;

    /**
     * Set only in mode 2 from the push_id extra; it is told whether the book purchase succeeded or
     * failed.
     */
    public PurchaseOperationCallback purchaseOperationCallback;

    /**
     * Price result passed in for mode 2, replaced by every repricing in refreshUI, and handed back
     * to purchaseOperationCallback on failure.
     */
    public GetBookPriceResp bookPriceResp;

    public CouponSelectionModel couponSelectionModel;

    public PurchaseInfo purchaseParams;

    /**
     * Looked up from the OpenPayment extra in every mode; it is null for native launches, which
     * changes what a short balance and finish do.
     */
    public ReaderLoadCallback openPaymentCallback;

    /**
     * Set once a book order succeeds; it stops finish from reporting a book failure and makes
     * onResume close the page when the user comes back from the result screen.
     */
    public boolean bookPurchased = false;

    /**
     * Set as soon as a product is tapped, before the recharge outcome is known; its only effect is
     * to suppress the cancel report in finish.
     */
    public boolean productPurchased = false;

    /**
     * Created lazily by showCreatingOrderDialog and reused; onDestroy dismisses it and drops the
     * reference.
     */
    public DialogLoading creatingOrderDialog;

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_recharge);
        // Registered for account changes on the main thread so that onLogout can close the page;
        // onDestroy unregisters it.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, this);

        V022EventReporter.reportV022Event(ChannelConstants.RECHARGE_CENTER, null);
        Logger.i(TAG,"onCreate reportV022Event");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if the activity is destroyed before initData has run.
        if (presenter != null) {
            presenter.onDestroy();
        }
        unregisterEventSubscriber();
        // Dismisses a dialog that is still showing so it does not outlive the window, then clears
        // the reference.
        dismissCreatingOrderDialog();
        creatingOrderDialog = null;
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this);
    }

    @Override
    public void setListener() {
        super.setListener();
        emptyLayoutView.setNetworkRefreshListener(refreshListener);
    }

    @Override
    public String getCurrentPageId() {
        return "11";
    }

    @Override
    public void initView() {
        rechargeScrollView = ViewUtils.findViewById(this, R.id.purchase_recharge_sv);
        titleBarView = (TitleBarView) ViewUtils.findViewById(this, R.id.recharge_titlebarview);
        productRecyclerView = (RecyclerView) ViewUtils.findViewById(this, R.id.rl_recharge_product_layout);
        // Nested scrolling is turned off so the list moves with the surrounding scroll view
        // instead of scrolling on its own.
        productRecyclerView.setNestedScrollingEnabled(false);
        afterRechargeTipView = (TextView) ViewUtils.findViewById(this, R.id.tv_purchase_after_recharge_tip);
        exchangeRateView = (TextView) ViewUtils.findViewById(this, R.id.tv_exchange_rate_content);
        rechargeCommonLayout = (LinearLayout) ViewUtils.findViewById(this, R.id.layout_recharge_common);
        rechargeOrlCommonLayout = (LinearLayout) ViewUtils.findViewById(this, R.id.layout_recharge_orl_common);
        exchangeTitleView = (TextView) ViewUtils.findViewById(this, R.id.tv_exchange);
        exchangeBalanceView = (TextView) ViewUtils.findViewById(this, R.id.tv_exchange_balance);
        exchangeRateOrlView = (TextView) ViewUtils.findViewById(this, R.id.tv_exchange_rate_orl_content);
        emptyLayoutView = (EmptyLayoutView) ViewUtils.findViewById(this, R.id.empty_layout_view);
        // Same view as rechargeScrollView; this is the one that the loading and error states hide
        // and show.
        contentView = ViewUtils.findViewById(this, R.id.purchase_recharge_sv);
        productLargessView = (TextView) ViewUtils.findViewById(this, R.id.tv_product_largess);
        TxtBreakHyphenationUtils.setTxtOperPopup(productLargessView);
        TxtBreakHyphenationUtils.setTxtOperPopup(afterRechargeTipView);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        // Offsets the edges on curved screens and sizes the scroll view for the current screen;
        // the same layout update runs again on configuration and multi-window changes.
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, contentView);
        PadLayoutUtils.updateViewLayoutByScreen(this, rechargeScrollView, -1, true);
    }

    @Override
    public void initData() {
        // A new presenter on every call, so a retry starts from fresh presenter state.
        presenter = new RechargePresenter(this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra gives mode 1; any value other than 1 gets the balance-short title and
        // layout, but only exactly 2 loads the purchase extras below.
        rechargeType = safeIntent.getIntExtra("type", 1);
        String tilleText = ResourceUtils.getString(rechargeType == 1 ? R.string.purchase_recharge_pay : R.string.purchase_balance_not_enough);
        titleBarView.setTitle(tilleText);
        // Mode 1 shows the plain balance block, and any other mode shows the block used while a
        // purchase continues.
        rechargeCommonLayout.setVisibility(rechargeType == 1 ? View.GONE : View.VISIBLE);
        rechargeOrlCommonLayout.setVisibility(rechargeType == 1 ? View.VISIBLE : View.GONE);
        productLargessView.setText(ResourceUtils.getString(R.string.overseas_purchase_rechage_warm_prompt_content, 1, 2, 3, 4, 5));

        exchangeRateView.setText(PurchaseUtil.getCurrencyRateStringTip());
        exchangeRateOrlView.setText(PurchaseUtil.getCurrencyRateStringTip());
        TextViewUtils.setText(exchangeTitleView, PurchaseUtil.genBalanceTitle());
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Read in every mode, so a web payment page can be answered both from a plain recharge and
        // from a balance-short launch.
        openPaymentCallback = ObjectContainer.get(safeIntent.getLongExtra(CONSTANTS_OPEN_PAYMENT, 0), ReaderLoadCallback.class);

        // Only mode 2 carries purchase params, book price and coupons;
        // notEnoughH5LaunchRechargeActivity sends no push_id or coupon_data, so in that case
        // purchaseOperationCallback and couponSelectionModel stay null and the error below is
        // logged.
        if (rechargeType == CONSTANTS_TWO) {
            purchaseParams = CastUtils.cast(safeIntent.getSerializableExtra("purchase_params"), PurchaseInfo.class);
            purchaseOperationCallback = ObjectContainer.get(safeIntent.getLongExtra("push_id", 0L), PurchaseOperationCallback.class);
            if (purchaseOperationCallback == null) {
                Logger.e(TAG, "initData, mPurchaseOperationDataCallback empty");
            }

            bookPriceResp = ObjectContainer.get(safeIntent.getLongExtra("price_id", 0L), GetBookPriceResp.class);
            couponSelectionModel = CastUtils.cast(safeIntent.getSerializableExtra("coupon_data"), CouponSelectionModel.class);
        }

        // Loads the products, then subscribes to the close event and announces the title; the
        // balance is not loaded here but in onResume.
        presenter.loadRechargeProductList();
        registerEventSubscriber();
        announceTitleForAccessibility();
    }

    /**
     * Static accessors let the anonymous refreshListener reach the live presenter and mode,
     * including the presenter that its own initData call replaces.
     */
    public static PurchaseContract.Presenter getPresenter(RechargeActivity object) {
        return object.presenter;
    }

    public static int getRechargeType(RechargeActivity object) {
        return object.rechargeType;
    }

    /**
     * Called on an adapter click with a position into the same list that was given to the adapter,
     * e.g. position 2 recharges the third product; the flag is set before the recharge starts.
     */
    private void rechargeProduct(final List<Product> productList, final int itemClickPos) {
        productPurchased = true;
        Product thisProduct = productList.get(itemClickPos);
        presenter.recharge(thisProduct);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PadLayoutUtils.updateViewLayoutByScreen(this, rechargeScrollView, -1, true);

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        PadLayoutUtils.updateViewLayoutByScreen(this, rechargeScrollView, -1, true);
    }

    /**
     * Runs only when TalkBack is on: clears the activity title, puts the title that matches the
     * mode on the title view as its description, and moves focus there after a 500 ms delay.
     */
    private void announceTitleForAccessibility() {
        if (!TalkBackUtils.isOpenTalkback(this)) {
            return;
        }

        setTitle("");
        int titleText = (rechargeType == 1) ? R.string.purchase_recharge_pay : R.string.purchase_balance_not_enough;
        titleBarView.getTitleView().setContentDescription(ResourceUtils.getString(titleText));
        titleBarView.postDelayed(this::focusTitleView, 500);
    }

    /**
     * Labels the back icon for screen readers, makes the title view focusable even in touch mode,
     * moves focus to it and sends an accessibility event from it.
     */
    private void focusTitleView() {
        titleBarView.getLeftImageView().setContentDescription(getString(R.string.overseas_common_back));
        titleBarView.getTitleView().clearFocus();
        titleBarView.getTitleView().setFocusable(true);
        titleBarView.getTitleView().setFocusableInTouchMode(true);
        titleBarView.getTitleView().requestFocus();
        titleBarView.getTitleView().sendAccessibilityEvent(8);
    }

    /**
     * The page's own closing paths (onLogout, the close event, doPricingFail, refreshUI,
     * doRechargeSuccess and onResume) all pass through here. The web callback gets a failure code
     * unless a product was tapped, and the native callback gets a book failure with the latest
     * price unless a book was bought.
     */
    @Override
    public void finish() {
        if (!this.productPurchased && openPaymentCallback != null) {
            Logger.i(TAG, "finish IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_CANCEL");
            openPaymentCallback.onFail("60010103", "");
        }
        if (purchaseOperationCallback != null && !bookPurchased) {
            purchaseOperationCallback.onPurchaseBookFailure(bookPriceResp);
        }
        super.finish();
    }

    /**
     * Listens for a close action that other screens can post; receiving it finishes this page.
     */
    private void registerEventSubscriber() {
        eventSubscriber.addAction("event_dialog_update_and_close");
        eventSubscriber.register();
    }

    private void unregisterEventSubscriber() {
        eventSubscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (StringUtils.isEqual(eventMessage.getAction(), "event_dialog_update_and_close")) {
            finish();
        }
    }

    /**
     * Plain recharge mode for a web caller: the callback is parked in ObjectContainer and only its
     * key travels in the intent. Unlike launchRechargeActivity(Context), it does no login check.
     * REORDER_TO_FRONT brings an existing instance of this activity forward instead of stacking a
     * second one.
     */
    public static void h5LaunchRechargeActivity(Context context, ReaderLoadCallback openPaymentCallback) {
        if (context == null) {
            Logger.e(TAG, "h5LaunchRechargeActivity context is empty");
            return;
        }
        if (openPaymentCallback == null) {
            Logger.e(TAG, "h5LaunchRechargeActivity openPaymentCallback is empty");
            return;
        }

        long openPaymentKey = ObjectContainer.push(openPaymentCallback);

        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra(CONSTANTS_OPEN_PAYMENT, openPaymentKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityUtils.safeStartActivity(context, intent);
    }

    /**
     * Refuses to open when the account check fails and shows a sign-in toast instead.
     */
    public static void launchRechargeActivity(Context context) {
        if (context == null) {
            Logger.e(TAG, "launchRechargeActivity context is empty");
            return;
        }
        if (!LoginManager.getInstance().checkAccountState()) {
            ToastUtils.toastShortMsg(ResourceUtils.getString(context, R.string.reader_common_need_to_login));
            return;
        }
        Intent callIntent = new Intent(context, RechargeActivity.class);
        callIntent.putExtra("type", 1);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityUtils.safeStartActivity(context, callIntent);
    }

    /**
     * 启动充值界面
     *
     * @param context 上下文
     * @param resp    计价返回结果
     * @param productPurchaseParams 购买参数
     * @param couponSelectionModel 代金券参数
     * @param  purchaseOperationCallback 购买操作回调
     */
    public static void launchRechargeActivity(Context context, GetBookPriceResp resp, PurchaseInfo productPurchaseParams, CouponSelectionModel couponSelectionModel, PurchaseOperationCallback purchaseOperationCallback) {
        // Each guard returns before anything is pushed, so nothing is parked in ObjectContainer
        // for a launch that does not happen.
        if (resp == null) {
            Logger.e(TAG, "launchRechargeActivity, resp empty");
            return;
        }
        if (productPurchaseParams == null) {
            Logger.e(TAG, "launchRechargeActivity, purchaseParams empty");
            return;
        }
        if (productPurchaseParams.getProduct() == null) {
            Logger.e(TAG, "launchRechargeActivity, product empty");
            return;
        }

        // The callback and the price response travel as keys; the params and coupon model go as
        // Serializable extras.
        long pushKey = ObjectContainer.push(purchaseOperationCallback);
        long priceKey = ObjectContainer.push(resp);
        Intent callIntent = new Intent(context, RechargeActivity.class);
        callIntent.putExtra("type", CONSTANTS_TWO);
        callIntent.putExtra("push_id", pushKey);
        callIntent.putExtra("price_id", priceKey);
        callIntent.putExtra("purchase_params", productPurchaseParams);
        callIntent.putExtra("coupon_data", couponSelectionModel);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityUtils.safeStartActivity(context, callIntent);
    }

    /**
     * 启动充值界面
     *
     * @param openPaymentCallback h5充值回调
     */
    public static void notEnoughH5LaunchRechargeActivity(Context context, GetBookPriceResp bookPriceResp, PurchaseInfo purchaseParams, ReaderLoadCallback openPaymentCallback) {
        // Same guards as the mode-2 launcher, then starts mode 2 to answer the web callback; no
        // native purchase callback or coupon model is sent, so both arrive as null in initData.
        if (bookPriceResp == null) {
            Logger.w(TAG, "notEnoughH5LaunchRechargeActivity, bookPriceResp empty");
            return;
        }
        if (purchaseParams == null) {
            Logger.w(TAG, "notEnoughH5LaunchRechargeActivity, purchaseParams empty");
            return;
        }
        if (purchaseParams.getProduct() == null) {
            Logger.w(TAG, "notEnoughH5LaunchRechargeActivity, product empty");
            return;
        }

        long openPaymentKey = ObjectContainer.push(openPaymentCallback);
        long priceKey = ObjectContainer.push(bookPriceResp);
        Intent callIntent = new Intent(context, RechargeActivity.class);
        callIntent.putExtra("type", CONSTANTS_TWO);
        callIntent.putExtra(CONSTANTS_OPEN_PAYMENT, openPaymentKey);
        callIntent.putExtra("price_id", priceKey);
        callIntent.putExtra("purchase_params", purchaseParams);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityUtils.safeStartActivity(context, callIntent);
    }

    /**
     * The dialog is reused and does not close on a touch outside, so the user cannot dismiss it
     * while the order is being created; the message is set again after each show.
     */
    @Override
    public void showCreatingOrderDialog() {
        if (creatingOrderDialog == null) {
            creatingOrderDialog = new DialogLoading(getContext());
            creatingOrderDialog.setCanceledOnTouchOutside(false);
        }
        creatingOrderDialog.show();
        creatingOrderDialog.setShowMsg(ResourceUtils.getString(R.string.purchase_creating_order));
    }

    @Override
    public void dismissCreatingOrderDialog() {
        // Does nothing when the dialog was never created or is already hidden, which lets
        // onDestroy call it without checks.
        if (creatingOrderDialog != null && creatingOrderDialog.isShowing()) {
            creatingOrderDialog.dismiss();
        }
    }

    @Override
    public void showLoadingView() {
        // contentView and the empty layout take turns: loading and network error hide the content,
        // and hideLoadingView brings it back.
        ViewUtils.setVisibility(contentView, View.GONE);
        emptyLayoutView.showLoading();
    }

    @Override
    public void hideLoadingView() {
        ViewUtils.setVisibility(contentView, View.VISIBLE);
        emptyLayoutView.hide();
    }

    @Override
    public void showNetworkErrorView() {
        ViewUtils.setVisibility(contentView, View.GONE);
        emptyLayoutView.showNetworkError();
    }

    @Override
    public void refreshUI(GetProductListResp getProductListResp) {
        List<Product> productList = getProductListResp.getProductList();
        if (CollectionUtils.isNotEmpty(productList)) {
            RechargeProductAdapter adapter = new RechargeProductAdapter(this, itemClickPos -> rechargeProduct(productList, itemClickPos));
            productRecyclerView.setAdapter(adapter);
            adapter.setProductList(productList);

            V006ReportUtils.reportV006Event(V006IfType.IF1, null, null);
        }
    }

    @Override
    public void refreshUI(GetBookPriceResp getBookPriceResp) {
        Logger.i(TAG, "refreshUI !");
        bookPriceResp = getBookPriceResp;
        long needPayAnother = PriceCalculator.getNeedPayAnother(getBookPriceResp, couponSelectionModel);
        if (needPayAnother <= 0) {
            Logger.i(TAG, "refreshUI go to createorder!");
            this.purchaseParams.setVoucherAmount(PriceCalculator.getNeedPayVoucher(getBookPriceResp, couponSelectionModel));
            // The final price is narrowed from long to int for the purchase params.
            this.purchaseParams.setFinalPrice((int) PriceCalculator.getNeedPayPrice(getBookPriceResp, couponSelectionModel));
            presenter.purchaseBook(this.purchaseParams);
        } else {
            Logger.i(TAG, "refreshUI balance not enough!");
            if (openPaymentCallback == null) {
                finish();
            } else {
                Logger.i(TAG, "refreshUI this is from h5!");
            }
        }
    }

    @Override
    public void refreshUI(GetBalanceResp getBalanceResp) {
        // Balance display is skipped when the view has not been bound yet.
        if (exchangeBalanceView == null) {
            Logger.w(TAG, "refreshUI, mExchargeBalance is null");
            return;
        }
        long creditVouchers = BalanceUtils.getBalance(getBalanceResp);

        // The same count is formatted twice through plural resources, once as the spoken
        // description and once as the visible text, so the wording follows the number; the long
        // balance is cast to int for both the quantity and the format argument.
        exchangeBalanceView.setContentDescription(ResourceUtils.getQuantityString(getContext(),
                R.plurals.user_huawei_point, (int) creditVouchers, (int) creditVouchers));
        exchangeBalanceView.setText(ResourceUtils.getQuantityString(getContext(),
                R.plurals.user_my_voucher_currencies_decimal, (int) creditVouchers, (int) creditVouchers));
        QueryEventReporter.reportQueryBalances();
    }

    @Override
    public void doRechargeSuccess() {
        if (rechargeType == 1) {
            if (openPaymentCallback != null) {
                Logger.i(TAG, "IOpenPaymentCallback, onSuccess");
                openPaymentCallback.onSuccess();
            } else {
                Logger.i(TAG, "doRechargeSuccess ok!");
            }
            finish();
        } else {
            Logger.i(TAG, "doRechargeSuccess, go to book pricing!");
            if (purchaseParams == null || purchaseParams.getShoppingMode() == null) {
                Logger.w(TAG, "toBookPricing, productRecharge is null!");
                return;
            }
            int shoppingMode = purchaseParams.getShoppingMode();
            ShoppingGrade shoppingGrade = purchaseParams.getShoppingGrade();
            presenter.toBookPricing(purchaseParams, shoppingMode, shoppingGrade);
        }
    }

    @Override
    public void doRechargeFail() {
        Logger.w(TAG, "doRechargeFail");
        ToastUtils.toastShortMsg(R.string.purchase_pay_failure);
        if (purchaseOperationCallback != null) {
            purchaseOperationCallback.onPurchaseBookFailure(bookPriceResp);
        }

        if (openPaymentCallback != null) {
            Logger.i(TAG, "doRechargeFail IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_PAY_FAIL");
            openPaymentCallback.onFail("60010101", "");
        }
    }

    @Override
    public void doPurchaseBookSuccess(Order order, PurchaseInfo purchaseParams) {
        Logger.i(TAG, "doPurchaseBookSuccess");

        if (openPaymentCallback != null) {
            Logger.i(TAG, "IOpenPaymentCallback, onSuccess");
            openPaymentCallback.onSuccess();
        }

        if (purchaseOperationCallback != null) {
            purchaseOperationCallback.onPurchaseBookSuccess();
        }

        PayOrderInfo payResultParams = new PayOrderInfo();
        payResultParams.setOrderId(order.getOrderId());
        payResultParams.setPayStatus(60060101);
        payResultParams.setPurchaseParams(purchaseParams);
        payResultParams.setAddToBookshelfWhenPaySuccess(true);
        PayResultActivity.launch(this, payResultParams);

        PurchaseFragmentManager.dismissPurchaseDialogFragment();
        bookPurchased = true;
    }

    @Override
    public void doPurchaseBookFail() {
        Logger.w(TAG, "doPurchaseBookFail");

        if (purchaseOperationCallback != null) {
            purchaseOperationCallback.onPurchaseBookFailure(bookPriceResp);
        }

        if (openPaymentCallback != null) {
            Logger.i(TAG, "doPurchaseBookFail IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_CANCEL");
            openPaymentCallback.onFail("60010101", "");
        }
    }

    @Override
    public void doPricingFail() {
        Logger.w(TAG, "doPricingFail");

        if (openPaymentCallback != null) {
            Logger.i(TAG, "doPricingFail IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_PAY_FAIL");
            openPaymentCallback.onFail("60010101", "");
        }
        PurchaseFragmentManager.dismissPurchaseDialogFragment();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter == null) {
            Logger.w(TAG, "mPresenter is null return!");
            return;
        }
        if (rechargeType == 1) {
            presenter.loadBalanceData();
        }

        if (bookPurchased) {
            PurchaseFragmentManager.dismissPurchaseDialogFragment();
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Pushes the current callbacks and price response again under fresh keys and writes those
        // keys into the intent from getActionableIntent before the state is saved, so initData in
        // a recreated activity reads the new keys; mode 2 is checked with the literal 2, the same
        // value as CONSTANTS_TWO.
        Intent intent = getActionableIntent();
        if (intent != null) {
            if (openPaymentCallback != null) {
                intent.putExtra(CONSTANTS_OPEN_PAYMENT, ObjectContainer.push(openPaymentCallback));
            }
            if (rechargeType == 2) {
                if (purchaseOperationCallback != null) {
                    intent.putExtra("push_id", ObjectContainer.push(purchaseOperationCallback));
                }
                if (bookPriceResp != null) {
                    intent.putExtra("price_id", ObjectContainer.push(bookPriceResp));
                }
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLogout() {
        Logger.d(TAG, "onLogout");
        finish();
    }

    @Override
    public void onRefresh() {
        Logger.d(TAG, "onRefresh");
    }

    /**
     * Implemented by a native caller of the mode-2 launcher to learn how the book purchase ended;
     * the failure call carries the latest price response that this page holds.
     */
    public interface PurchaseOperationCallback {

        void onPurchaseBookSuccess();

        void onPurchaseBookFailure(GetBookPriceResp getBookPriceResp);
    }
}
