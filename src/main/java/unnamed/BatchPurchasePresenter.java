/*
 * Drives a batch-purchase view through pricing and buying, pushing each result back to the view.
 * doPricing fetches a price to display. doPurchase prices again, writes the voucher amount and
 * final price into the PurchaseInfo, then creates either a cash-payment order or a regular order
 * depending on the price response. Two Cancelable fields hold the in-flight requests so onCancel
 * can stop both. Once registerEventBus has run, a dialog-close event cancels the purchase, and a
 * recharge status of 1 resets the stored purchase state and reloads the balance.
 */
package unnamed;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.GetBalanceResp;
import com.huawei.reader.http.response.GetBookPriceResp;

public class BatchPurchasePresenter extends BasePresenter3<PurchaseContract2.PurchaseView> implements EventListener6 {
    /**
     * Holds whichever purchase step is in flight: first the pricing request started by doPurchase,
     * then the order request that replaces it, so onCancel stops the current one.
     */
    public Cancelable purchaseTask;
    /**
     * Set by doPricing after the previous pricing request has been cancelled, so only the newest
     * request is tracked.
     */
    public Cancelable pricingTask;
    /**
     * Subscriber bound to this presenter; its actions are added in registerEventBus, and matching
     * events arrive in onEventMessageReceive.
     */
    public final ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);

    public BatchPurchasePresenter(PurchaseContract2.PurchaseView view) {
        super(view);
    }

    /**
     * Non-cash path, reached only from doPurchase after pricing succeeded. On success it adds the
     * book to the cloud shelf, refreshes the reader catalogue, turns on auto purchase, clears the
     * paying state and opens the result screen with the same fixed result code that
     * createOrderForCash checks for.
     */
    private void createOrder(PurchaseInfo purchaseInfo) {
        purchaseTask = OrderManager.createOrder(purchaseInfo, new OrderManager.OrderCallback() {
            @Override
            public void onFail(String errorCode) {
                AppLog2.error5("Purchase_BatchPurchasePresenter", "createOrder fail, ErrorCode:" + errorCode);
                PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errorCode, false);
                // Failure must clear the paying state set in doPurchase, or the view would stay in
                // paying status.
                getView().showStatusNotPaying();
            }

            @Override
            public void onSuccess(Order order, PurchaseInfo purchaseInfo) {
                AppLog2.info3("Purchase_BatchPurchasePresenter", "createOrder onSuccess!");
                // 异步步至书架
                getView().addCloudBookShelf();
                // 通知更新阅读页目录
                getView().onReaderLoadChapter();
                // 设置自动购买
                getView().setAutoPurchase();
                getView().showStatusNotPaying();
                getView().launchPayResultActivity(order.getOrderId(), 60060101);
            }
        });
    }

    /**
     * Cash path: unlike createOrder, the shelf and catalogue updates run only when payResult
     * equals that constant, while the paying state is cleared and the result screen opens for
     * every result.
     */
    private void createOrderForCash(PurchaseInfo purchaseInfo) {
        purchaseTask = PurchaseWithCashModel.purchase(purchaseInfo, new PurchaseWithCashModel.PurchaseCallback() {
            @Override
            public void onError(String errorCode) {
                AppLog2.error5("Purchase_BatchPurchasePresenter", "createOrderForCash onError ErrorCode:" + errorCode);
                // For this one error code PurchaseHelper.onPurchaseSuccess still runs before the
                // paying state is cleared.
                if ("60010109".equals(errorCode)) {
                    PurchaseHelper.onPurchaseSuccess();
                }
                getView().showStatusNotPaying();
            }

            @Override
            public void onResult(String orderId, int payResult) {
                AppLog2.info3("Purchase_BatchPurchasePresenter", "createOrderForCash, onResult, resultCode:" + payResult);
                if (payResult == 60060101) {
                    // 异步步至书架
                    getView().addCloudBookShelf();
                    // 通知更新阅读页目录
                    getView().onReaderLoadChapter();
                }
                getView().showStatusNotPaying();
                getView().launchPayResultActivity(orderId, payResult);
            }
        });
    }

    public void cancelPricing() {
        if (pricingTask != null) {
            pricingTask.cancel();
        }
    }

    /**
     * Shows the computing state first; a failure hides both the price and the computing state,
     * while a success replaces them with the new price.
     */
    public void doPricing(final PurchaseInfo purchaseInfo) {
        getView().computePrice();
        cancelPricing();
        pricingTask = BookPricingModel.toBookPricing(purchaseInfo, new BookPricingModel.PricingCallback() {
            @Override
            public void onFailed(String errorCode) {
                AppLog2.error5("Purchase_BatchPurchasePresenter", "doPricing onFailed ErrorCode:" + errorCode);
                PurchaseToastUtil.showPricingErrorToastWhenShow(errorCode);
                // 价格计算失败时隐藏价格和计算中状态
                getView().hideAllPriceAndComputingState();
            }

            @Override
            public void onSuccess(GetBookPriceResp getBookPriceResp) {
                AppLog2.info3("Purchase_BatchPurchasePresenter", "doPricing, onSuccess!");
                // Both pricing paths store the response in the BookPriceInfo2 singleton before the
                // view or the order uses it.
                BookPriceInfo2.getInstance().setV004CancelData(getBookPriceResp);
                getView().setPrice(getBookPriceResp);
            }
        });
    }

    /**
     * Prices again instead of reusing the displayed price, because both order paths read the
     * voucher amount and final price that are written into purchaseInfo here.
     */
    public void doPurchase(final PurchaseInfo purchaseInfo, final CouponSelectionModel couponSelectionModel) {
        getView().showStatusIsPaying();
        purchaseTask = BookPricingModel.toBookPricing(purchaseInfo, new BookPricingModel.PricingCallback() {
            @Override
            public void onFailed(String errorCode) {
                AppLog2.error5("Purchase_BatchPurchasePresenter", "doPurchase onFailed ErrorCode:" + errorCode);
                PurchaseToastUtil.showPricingErrorToastWhenPurchase(errorCode);
                getView().showStatusNotPaying();
            }

            @Override
            public void onSuccess(GetBookPriceResp getBookPriceResp) {
                AppLog2.info3("Purchase_BatchPurchasePresenter", "doPurchase, onSuccess!");
                BookPriceInfo2.getInstance().setV004CancelData(getBookPriceResp);
                purchaseInfo.setVoucherAmount(PriceCalculator.getNeedPayVoucher(getBookPriceResp, couponSelectionModel));
                // The payable price from PriceCalculator is cast to int, so any fractional part is
                // dropped.
                purchaseInfo.setFinalPrice((int) PriceCalculator.getNeedPayPrice(getBookPriceResp, couponSelectionModel));

                // The price response alone decides between the cash order and the regular order.
                if (BookPriceCalculator.isCashMode(getBookPriceResp)) {
                    createOrderForCash(purchaseInfo);
                } else {
                    createOrder(purchaseInfo);
                }
            }
        });
    }

    /**
     * Looks up the user's rights for this book by its SP id and SP book id; errors are only logged
     * and leave the view unchanged.
     */
    public void getUserBookRight(final PurchaseInfo purchaseInfo) {
        ReaderInterfaceCacheUtil.getUserBookRight(purchaseInfo.getBookInfo().getSpId(),
                BookInfoUtils2.getSpBookId(purchaseInfo.getBookInfo()), new RequestCallback4<UserBookRight>() {
                    @Override
                    public void onComplete(UserBookRight userBookRight) {
                        AppLog2.info3("Purchase_BatchPurchasePresenter", "getUserBookRight onComplete!");
                        getView().updateUserBookRight(userBookRight);
                    }

                    @Override
                    public void onError(String errCode) {
                        AppLog2.error5("Purchase_BatchPurchasePresenter", "getUserBookRight ErrorCode: " + errCode);
                    }
                });
    }

    /**
     * Cancels the purchase step and then any pricing request; both null checks make this harmless
     * before any request has started.
     */
    public void onCancel() {
        if (purchaseTask != null) {
            purchaseTask.cancel();
        }
        cancelPricing();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        // A close event cancels the purchase and skips the balance refresh.
        if (StringUtils4.isEqual(eventMessage.getAction(), "event_dialog_update_and_close")) {
            PurchaseHelper.cancelPurchase();
            return;
        }

        // Any other event continues only when its "recharge_status" extra is 1; a missing extra
        // reads as 0 and is ignored.
        if (eventMessage.getIntExtra("recharge_status", 0) != 1) {
            return;
        }
        // 充值成功，刷新余额，清空上次购买的创建订单状态
        PreferenceStore.put("purchase_state", "0");
        GetBalanceModel.asyn(new GetBalanceModel.BalanceListener() {
            @Override
            public void onNetworkError() {
                // Network errors are only logged, so the balance already shown stays as it was.
                AppLog2.info3("Purchase_BatchPurchasePresenter", "onEventMessageReceive onNetworkError!");
            }

            @Override
            public void onSuccess(GetBalanceResp getBalanceResp) {
                AppLog2.info3("Purchase_BatchPurchasePresenter", "onEventMessageReceive onSuccess!");
                getView().refreshBalance(getBalanceResp);
            }
        });
    }

    /**
     * Both actions are added before register() so the subscription covers them.
     */
    public void registerEventBus() {
        eventSubscriber.addAction("recharge_pay");
        eventSubscriber.addAction("event_dialog_update_and_close");
        eventSubscriber.register();
    }

    public void unregisterEventBus() {
        eventSubscriber.unregister();
    }

}
