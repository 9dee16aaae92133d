/*
 * Runs the purchase of a book package: it checks the input, network and login, prices the package,
 * and then pays in cash, recharges and re-prices, or creates an order. openSeriesPayment is the
 * entry point. When no account is logged in, it logs in first and re-enters itself after a
 * successful login. Pricing runs on the UI thread. Asynchronous callbacks share paymentParams,
 * paymentCallback, orderParams, activityRef and loadingDialog. Success opens the pay-result
 * screen, and failures reach paymentCallback.onFail as string codes. batchPriceLimit is read from
 * configuration at construction, with 20 passed as the fallback.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ProductPackage;
import com.huawei.reader.http.bean.RechargeInfo;
import com.huawei.reader.http.event.GetBookPriceEvent;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.result.PayResultActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class PurchasePackageModel {
    private static final String TAG = "Purchase_JsPackagePurchaseModel";

    public ResourcePackage paymentParams;
    public ReaderLoadCallback paymentCallback;
    /**
     * orderParams is created once and reused across pricing rounds, so recharge fields set before
     * re-pricing survive fillOrderParams. That method only sets the package, product, currency and
     * price.
     */
    public PurchaseInfo orderParams;
    public WeakReference<Activity> activityRef;
    public CancellableLoadingDialog loadingDialog;
    public int batchPriceLimit;

    public PurchasePackageModel() {
        initBatchLimit();
    }

    public void openSeriesPayment(Activity activity,
        ResourcePackage openPaymentParams, ReaderLoadCallback openPaymentCallback) {
        // On this path paymentCallback has not yet been replaced, so the error goes to whatever
        // callback was stored by an earlier call, if any.
        if (activity == null || openPaymentParams == null) {
            Logger.w(TAG, "openSeriesPayment activity or openPaymentParams is null");
            notifyError("60040201", "");
            return;
        }
        // the first activity passed in is kept for later calls
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        }
        paymentParams = openPaymentParams;
        paymentCallback = openPaymentCallback;

        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastLongMsg(R.string.no_network_toast);
            Logger.w(TAG, "openSeriesPayment onFail: no_network");
            notifyError("60010111", "");
        } else {
            // A logged-in account goes straight to pricing on the UI thread. Otherwise the login
            // flow re-enters this method, so the network and account checks run again.
            if (LoginManager3.getInstance().checkAccountState()) {
                activity.runOnUiThread(this::startPricing);
            } else {
                loginThenPay();
            }
        }
    }

    /**
     * The listener is registered before login starts and unregisters itself on its first callback,
     * so one login produces at most one re-entry. It re-enters with the stored parameters and
     * callback.
     */
    private void loginThenPay() {
        LoginNotifierManager.getInstance()
            .register(DispatchMode.MAIN, new LoginCompleteCallback() {
                @Override
                public void loginComplete(LoginResponse loginResponse) {
                    LoginNotifierManager.getInstance().unregister(this);

                    if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                        Activity temp = activityRef.get();
                        if (temp != null) {
                            openSeriesPayment(temp, paymentParams, paymentCallback);
                        } else {
                            Logger.w(TAG, "login fail: activity is null");
                            notifyError("60040201", "");
                        }
                    } else {
                        Logger.w(TAG, "login failed.");
                        notifyError("60040201", "");
                    }
                }
            });
        LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder()
                .setActivity(activityRef.get())
                .build());
    }

    private void batchPricing() {
        // The loading dialog is shown before validation, so each early failure closes it through
        // notifyError. With a limit of 20, 21 book ids are rejected with 60010115 and 20 ids
        // proceed.
        showLoading();
        List<String> bookIds = paymentParams.getBookIdList();
        if (CollectionUtils.isEmpty(bookIds)) {
            Logger.w(TAG, "batchPricing bookIds is null");
            notifyError("60040201", "");
            return;
        }

        if (bookIds.size() > batchPriceLimit) {
            Logger.i(TAG, "batchPricing bookIds size out of rang");
            notifyError("60010115", "");
            return;
        }

        BookPriceRequest request = new BookPriceRequest(
            new InnerEventListener<GetBookPriceEvent, GetBookPriceResp>() {
                @Override
                public void onComplete(GetBookPriceEvent event, GetBookPriceResp result) {
                    // Order parameters are filled before branching, so every path uses the freshly
                    // priced package. Cash mode takes precedence over recharge info, and recharge
                    // precedence over creating an order.
                    fillOrderParams(result);

                    if (BookPriceCalculator.isCashMode(result)) {
                        purchaseForCash(orderParams);
                    } else if (result.getRechargeInfo() != null) {
                        startRecharge(result.getRechargeInfo());
                    } else {
                        createOrder(orderParams);
                    }
                }

                @Override
                public void onError(GetBookPriceEvent event, String errorCode,
                    String errorMsg) {
                    Logger.w(TAG, "GetBookPriceReq onError errorCode = " + errorCode);
                    notifyError("60040201", "");
                }
            });
        request.getBookPriceAsync(buildPricingEvent());
    }

    private void fillOrderParams(GetBookPriceResp result) {
        if (orderParams == null) {
            orderParams = new PurchaseInfo();
        }
        orderParams.setProductPackage(buildProductPackage());
        orderParams.setProduct(buildPriceProduct(result));
        orderParams.setCurrencyCode(result.getCurrencyCode());
        orderParams.setFinalPrice(result.getPromotionPrice());
    }

    /**
     * On success the order is marked as recharge-and-order with the recharge price and currency,
     * and batchPricing runs again. That shows a new dialog and prices the package once more.
     */
    private void startRecharge(final RechargeInfo info) {
        RechargeModel.doRecharge(info.getRechargeProduct(),
            new RechargeModel.RechargeCallback() {
                @Override
                public void onSuccess() {
                    dismissLoading();
                    orderParams.setIsRechargeAndOrder(1);
                    orderParams.setRechargeAndOrderAmount(info.getPrice());
                    orderParams.setRechargeAndOrderCurrencyCode(info.getCurrencyCode());
                    batchPricing();
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    Logger.e(TAG, "recharge onFailed, ErrorCode:" + errorCode);
                    notifyError("60040201", "");
                }

                @Override
                public void onQueryOrderStatus() {
                }
            });
    }

    /**
     * A created order opens the result screen with status 60060101. Server code 306109 maps to
     * 60010116, and every other failure maps to 60040201.
     */
    private void createOrder(final PurchaseInfo params) {
        OrderManager.createOrder(params, new OrderManager.OrderCallback() {
            @Override
            public void onSuccess(Order order, PurchaseInfo info) {
                Logger.i(TAG, "createOrder onSuccess!");
                launchPayResult(order.getOrderId(), 60060101);
            }

            @Override
            public void onFail(String errorCode) {
                Logger.e(TAG, "createOrder fail, ErrorCode:" + errorCode);
                if ("306109".equals(errorCode)) {
                    notifyError("60010116", "");
                } else {
                    notifyError("60040201", "");
                }
            }
        });
    }

    /**
     * The cash flow passes its own order status through. Error 60010116 is forwarded unchanged,
     * and all other errors collapse to 60040201.
     */
    private void purchaseForCash(final PurchaseInfo params) {
        PurchaseWithCashModel.purchase(params,
            new PurchaseWithCashModel.PurchaseCallback() {
                @Override
                public void onResult(String orderId, int orderStatus) {
                    Logger.i(TAG,
                        "createOrderForCash, onResult, resultCode:" + orderStatus);
                    launchPayResult(orderId, orderStatus);
                }

                @Override
                public void onError(String errorCode) {
                    Logger.e(TAG, "createOrderForCash onError ErrorCode:" + errorCode);
                    if ("60010116".equals(errorCode)) {
                        notifyError("60010116", "");
                    } else {
                        notifyError("60040201", "");
                    }
                }
            });
    }

    private Product buildPriceProduct(GetBookPriceResp result) {
        Product product = new Product();
        product.setType(4);
        product.setCurrencyCode(result.getCurrencyCode());
        product.setProductId(paymentParams.getPackageId());
        return product;
    }

    /**
     * Pricing is keyed by the package id, with the single-book and SP fields set to "-1" and
     * shopping mode 1.
     */
    private GetBookPriceEvent buildPricingEvent() {
        GetBookPriceEvent event = new GetBookPriceEvent();
        event.setProductId(paymentParams.getPackageId());
        event.setSpId("-1");
        event.setBookId("-1");
        event.setSpId("-1");
        event.setBookCategory("-1");
        event.setSpBookId("-1");
        event.setShoppingMode(1);
        event.setProductPackage(buildProductPackage());
        return event;
    }

    /**
     * Built fresh from paymentParams on each call, and used both for the pricing event and for
     * orderParams.
     */
    private ProductPackage buildProductPackage() {
        ProductPackage aPackage = new ProductPackage();
        aPackage.setPackageId(paymentParams.getPackageId());
        aPackage.setPackageName(paymentParams.getPackageName());
        aPackage.setSaleType(paymentParams.getSaleType());
        aPackage.setPackageVer(paymentParams.getPackageVer());
        aPackage.setBookIdList(paymentParams.getBookIdList());
        return aPackage;
    }

    /**
     * The dialog is dismissed even when no callback is stored.
     */
    private void notifyError(String errorCode, String errorMessage) {
        dismissLoading();
        if (paymentCallback != null) {
            Logger.w(TAG, "onErrorCallBack errorCode = " + errorCode);
            paymentCallback.onFail(errorCode, errorMessage);
        }
    }

    /**
     * When the activity has been collected, nothing is launched and paymentCallback is not called
     * from here.
     */
    private void launchPayResult(final String orderId, final int orderStatus) {
        dismissLoading();
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setOrderId(orderId);
        payOrderInfo.setPayStatus(orderStatus);
        payOrderInfo.setPurchaseParams(orderParams);
        payOrderInfo.setAddToBookshelfWhenPaySuccess(true);
        payOrderInfo.setOpenPaymentCallback(paymentCallback);
        Activity activity = activityRef.get();
        if (activity != null) {
            PayResultActivity.launch(activity, payOrderInfo);
            new PurchaseSeriesBookTask(activity,
                paymentParams.getBookIdList()).startTask();
        }
    }

    private void startPricing() {
        batchPricing();
    }

    private void showLoading() {
        Activity activity = activityRef.get();
        if (activity == null) {
            Logger.w(TAG, "activity is null");
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new CancellableLoadingDialog(activity);
        }
        loadingDialog.show();
        Logger.i(TAG, "showLoading!");
    }

    /**
     * The field is nulled so the next showLoading builds a new dialog on the activity held at that
     * time.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            Logger.i(TAG, "dismissLoadingDialog!");
        }
    }

    private void initBatchLimit() {
        batchPriceLimit = FloatUtils.parseInt(
            ReaderCustomConfig.getInstance().getSerialBatchPriceNum(), 20);
    }
}
