/*
 * Drives the purchase of a single chapter for the view. purchaseCurrentChapter checks the data,
 * the network and the login, shows the paying dialog and prices the chapter. The pricing response
 * then picks one of two routes: a cash purchase or an order paid from balance. Each route closes
 * the dialog and tells the view the outcome. A logged-out user is sent to login, and a successful
 * login re-enters purchaseCurrentChapter. Batch pricing and the recharge screen are separate entry
 * points that report straight to the view.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.recharge.RechargeActivity;

/**
 * 单章购买presenter
 *
 */
public class SingleChapterPurchasePresenter extends BasePresenter3<PurchaseContract4.PurchaseView>
    implements PurchaseContract4.PurchaseActions {

    private static final String TAG = "Purchase_SingleChapterPurchasePresenter";

    public SingleChapterPurchasePresenter(PurchaseContract4.PurchaseView purchaseView) {
        super(purchaseView);
    }

    /**
     * 定价后按支付方式创建订单
     *
     * @param purchaseInfo 购买信息
     * @param couponSelectionModel 优惠券选择信息
     */
    private void doPricing(final PurchaseInfo purchaseInfo, CouponSelectionModel couponSelectionModel) {
        BookPricingModel.toBookPricing(purchaseInfo, 2, null, new BookPricingModel.PricingCallback() {
            @Override
            public void onSuccess(GetBookPriceResp getBookPriceResp) {
                // The voucher amount and the final price both come from the pricing response
                // adjusted by the coupon selection. The price is cast to int, which drops any
                // fraction.
                purchaseInfo.setVoucherAmount(PriceCalculator.getNeedPayVoucher(getBookPriceResp,
                    couponSelectionModel));
                purchaseInfo.setFinalPrice((int) PriceCalculator.getNeedPayPrice(getBookPriceResp,
                    couponSelectionModel));
                BookPriceInfo2.getInstance().setV004CancelData(getBookPriceResp);
                // The currency code is stored on purchaseInfo before either order route receives
                // it.
                purchaseInfo.setCurrencyCode(getBookPriceResp.getCurrencyCode());
                // Cash mode goes through the cash purchase model, and any other mode creates an
                // order paid from balance. The paying dialog stays open until one of these routes
                // reports back.
                if (BookPriceCalculator.isCashMode(getBookPriceResp)) {
                    createOrderForCash(purchaseInfo);
                } else {
                    createOrderForEnough(purchaseInfo);
                }
            }

            @Override
            public void onFailed(String errCode) {
                AppLog2.e(TAG, "doPricing onFailed ErrorCode:" + errCode);
                PurchaseToastUtil.showPricingErrorToastWhenPurchase(errCode);
                // On a pricing failure no order route runs, so the dialog opened in
                // purchaseCurrentChapter is closed here.
                getView().dismissPayingDialog();
            }
        });
    }

    /**
     * 余额充足时创建订单
     *
     * @param purchaseInfo 购买信息
     */
    private void createOrderForEnough(final PurchaseInfo purchaseInfo) {
        OrderManager.createOrder(purchaseInfo, new OrderManager.OrderCallback() {
            @Override
            public void onSuccess(Order order, PurchaseInfo purchaseInfo) {
                AppLog2.i(TAG, "createOrderForEnough is onSuccess");
                ToastUtils.toastShortMsg(R.string.common_purchase_success);
                getView().dismissPayingDialog();
                // On success the view is told, in this order, to reload the chapter, report
                // purchase success, then complete.
                getView().onReaderLoadChapter();
                getView().onPurchaseSuccess();
                getView().onComplete();
            }

            @Override
            public void onFail(String errCode) {
                AppLog2.e(TAG, "createOrderForEnough fail, ErrorCode:" + errCode);
                PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errCode, false);
                getView().dismissPayingDialog();
                getView().onError(errCode);
            }
        });
    }

    /**
     * 现金支付时创建订单
     *
     * @param purchaseInfo 购买信息
     */
    private void createOrderForCash(final PurchaseInfo purchaseInfo) {
        PurchaseWithCashModel.purchase(purchaseInfo, new PurchaseWithCashModel.PurchaseCallback() {
            @Override
            public void onResult(String orderId, int result) {
                // The dialog is closed for every result before the result is inspected.
                getView().dismissPayingDialog();
                // Only result code 60060101 refreshes the book rights and reloads the chapter. The
                // pay result screen is launched for every result, that one included.
                if (result == 60060101) {
                    BookRightUtils.updateBookRight(purchaseInfo.getBookInfo().getSpId(),
                        BookInfoUtils2.getSpBookId(purchaseInfo.getBookInfo()), purchaseInfo.getBookInfo().getBookType());
                    getView().onReaderLoadChapter();
                    getView().onComplete();
                }
                getView().launchPayResultActivity(orderId, result);
            }

            @Override
            public void onError(String errCode) {
                AppLog2.e(TAG, "createOrderForCash onError ErrorCode:" + errCode);
                getView().dismissPayingDialog();
                getView().onError(errCode);
            }
        });
    }

    /**
     * 跳转充值页面
     */
    @Override
    public void launchRechargeActivity(GetBookPriceResp getBookPriceResp, PurchaseInfo purchaseInfo,
        CouponSelectionModel couponSelectionModel) {
        RechargeActivity.launchRechargeActivity(getView().getContext(), getBookPriceResp, purchaseInfo,
            couponSelectionModel, new RechargeActivity.PurchaseOperationCallback() {

                @Override
                public void onPurchaseBookSuccess() {
                    AppLog2.i(TAG, "launchRechargeActivity onPurchaseBookSuccess!");
                    getView().onReaderLoadChapter();
                    getView().onComplete();
                }

                @Override
                public void onPurchaseBookFailure(GetBookPriceResp newBookPrice) {
                    AppLog2.i(TAG, "launchRechargeActivity onPurchaseBookFailure!");
                    // A failed purchase from the recharge screen hands the new price to onRefresh
                    // instead of reporting an error.
                    getView().onRefresh(newBookPrice);
                }
            });
    }

    @Override
    public void pricingForBatchPurchase(PurchaseInfo purchaseInfo) {
        // Batch pricing uses the two-argument pricing call and shows no paying dialog. A failure
        // only shows a toast and gives the view no callback.
        BookPricingModel.toBookPricing(purchaseInfo, new BookPricingModel.PricingCallback() {
            @Override
            public void onSuccess(GetBookPriceResp getBookPriceResp) {
                AppLog2.i(TAG, "pricingForBatchPurchase onSuccess!");
                getView().jumpToBatchPurchase(getBookPriceResp);
            }

            @Override
            public void onFailed(String errCode) {
                AppLog2.i(TAG, "pricingForBatchPurchase onFailed, ErrorCode:" + errCode);
                PurchaseToastUtil.showPricingErrorToastWhenShow(errCode);
            }
        });
    }

    @Override
    public void purchaseCurrentChapter(PurchaseInfo purchaseInfo, CouponSelectionModel couponSelectionModel) {
        // The checks run in order. Missing data is reported to the view with code 60040101, a
        // missing network only shows a toast, and a logged-out account defers to login. The paying
        // dialog is shown only after all three pass, so no early return leaves it open.
        if (purchaseInfo == null || purchaseInfo.getProduct() == null) {
            AppLog2.e(TAG, "purchaseParams or Product is null");
            getView().onCallbackError("60040101");
            return;
        }

        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastLongMsg(R.string.no_network_toast);
            return;
        }

        if (!LoginManager3.getInstance().checkAccountState()) {
            loginThenPurchase(purchaseInfo, couponSelectionModel);
            return;
        }

        getView().showPayingDialog();
        doPricing(purchaseInfo, couponSelectionModel);
    }

    /**
     * 用户未登录时，自动调起登录，然后执行购买章节
     *
     * @param purchaseInfo 购买信息
     */
    private void loginThenPurchase(final PurchaseInfo purchaseInfo, final CouponSelectionModel couponSelectionModel) {
        // The callback is registered before login is requested. A failed login only logs a
        // warning, and no purchase follows.
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, new LoginCompleteCallback() {
            @Override
            public void loginComplete(LoginResponse response) {
                // Unregistering first makes this callback fire once, so a later login does not
                // start another purchase.
                LoginNotifierManager.getInstance().unregister(this);
                if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
                    // On success the purchase restarts from purchaseCurrentChapter, so the data,
                    // network and account checks all run again.
                    purchaseCurrentChapter(purchaseInfo, couponSelectionModel);
                } else {
                    AppLog2.w(TAG, "login failed.");
                }
            }
        });
        Activity activity = CastUtils.cast(getView().getContext(), Activity.class);
        LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(activity).build());
    }
}
