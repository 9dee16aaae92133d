/*
 * Runs one cash purchase: it checks the purchase info, creates an order through CreateOrderHelper,
 * then either completes a zero-price order at once or launches payment through PayManager and asks
 * OrderStatusApi for the result. Each model holds one PurchaseInfo, the product and final price
 * taken from it, and one callback. Every path ends by calling that callback if it is set: onError
 * with a code string for failures, or onResult with an order id and a status code. Book rights are
 * refreshed before onResult reports a completed purchase, and the order's coupon is unfrozen when
 * payment cannot go ahead.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.PayResultInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.CreateOrderResp;
import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 书籍购买模型
 */
public class PurchaseWithCashModel {

    private static final String TAG = "Purchase_PurchaseBookWithCashModel";

    public final Integer finalPrice;

    public final Product product;

    public final PurchaseInfo purchaseInfo;

    /**
     * Public and settable; every use below checks it for null, so a model without a callback still
     * runs the flow but reports nothing.
     */
    public PurchaseCallback callback;

    /**
     * A null purchaseInfo leaves product and finalPrice null too, which createOrder rejects before
     * any order is created.
     */
    public PurchaseWithCashModel(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
        this.product = purchaseInfo == null ? null : purchaseInfo.getProduct();
        this.finalPrice = purchaseInfo != null ? purchaseInfo.getFinalPrice() : null;
    }

    /**
     * 购买接口
     *
     * @param purchaseInfo 购买书籍实体类
     * @param callback     购买回调
     * @return 可取消接口
     */
    public static Cancelable2 purchase(PurchaseInfo purchaseInfo, PurchaseCallback callback) {
        // Returns null, after onError, when the inputs are incomplete; otherwise it returns the
        // handle from CreateOrderHelper.
        PurchaseWithCashModel model = new PurchaseWithCashModel(purchaseInfo);
        model.setCallback(callback);
        return model.createOrder();
    }

    private void setCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    private Cancelable2 createOrder() {
        // All three are needed later: product for its type and free-purchase flag, finalPrice for
        // the order and the zero-price test. Example: a PurchaseInfo whose getFinalPrice() is null
        // yields onError("60040401") and a null return.
        if (purchaseInfo == null || product == null || finalPrice == null) {
            Logger.error3(TAG, "doPurchase, ERROR params");
            if (callback != null) {
                callback.onError("60040401");
            }
            return null;
        }
        // Called here before the order is created and again in launchHmsPay right before payment.
        OM103Util.resetPayResultStartts();
        return CreateOrderHelper.createOrder(purchaseInfo, product, finalPrice, 1,
            new CreateOrderCallback<CreateOrderResp>() {
                @Override
                public void onFail(String errorCode) {
                    Logger.error3(TAG, "createOrder to buy onFail ErrorCode: " + errorCode);
                    // A toast is shown for every failure code; two codes also update local book
                    // state before the code is mapped for the caller.
                    PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errorCode, false);
                    // 如果是305011 本地缓存和服务器不同步
                    if ("305011".equals(errorCode)) {
                        Logger.warn3(TAG, "createOrder fail, to update cache!");
                        PurchaseUtil.updateBookCache(purchaseInfo, TimeUtils5.getCurrentTimeStr());
                    } else if ("305013".equals(errorCode)) {
                        // The mapped code for 305013 is 60010109.
                        PurchaseUtil.updateBookRight(purchaseInfo.getBookInfo());
                    }
                    if (callback != null) {
                        callback.onError(mapErrorCode(errorCode));
                    }
                }

                @Override
                public void onSuccess(@NonNull CreateOrderResp createOrderResp) {
                    // A delivered response can still carry a failure flag; that case gets the
                    // generic 60040105 and the order is neither reported nor handled.
                    if (createOrderResp.isResponseSuccess()) {
                        Logger.info3(TAG, "doPurchase createOrder onSuccess");
                        reportOrderCreated(createOrderResp.getOrder());
                        handleCreateOrderResp(createOrderResp);
                    } else {
                        Logger.error3(TAG, "doPurchase createOrder fail");
                        if (callback != null) {
                            callback.onError("60040105");
                        }
                    }
                }
            });
    }

    private void handleCreateOrderResp(CreateOrderResp resp) {
        Order order = resp.getOrder();
        if (order == null) {
            Logger.error3(TAG, "createOrder onSuccess order is null");
            if (callback != null) {
                callback.onError("60040105");
            }
            ToastUtils.toastShortMsg(R.string.hrwidget_operation_fail_try_again);
            return;
        }
        // 当处于零元购场景
        if ((finalPrice != null && finalPrice == 0 && resp.getPayReq() == null)
            || PurchaseUtil.isPurchaseZero(product.getFreePurchase())) {
            // Same state write as after a paid order whose status comes back as 60060101 in
            // handleOrderStatus.
            SharedPrefs.put("purchase_state", "0");
            refreshUserBookRight(order.getOrderId());
            PurchaseReporter.reportPaySucceed(order.getOrderId());
            reportPayResult(order.getPrice(), true);
            PpsSrnReportUtils.reportEvent("paid");
        } else {
            launchHmsPay(order, resp.getPayReq());
        }
    }

    private void refreshUserBookRight(String orderId) {
        // Both outcomes report onResult with 60060101, so a failed rights refresh does not turn a
        // completed purchase into an error.
        ReaderInterfaceCacheUtil.getUserBookRight(purchaseInfo.getBookInfo().getSpId(),
            BookInfoUtils2.getSpBookId(purchaseInfo.getBookInfo()), new RequestCallback4<UserBookRight>() {
                @Override
                public void onComplete(UserBookRight result) {
                    Logger.info3(TAG, "refreshUserBookRight onComplete");
                    if (callback != null) {
                        callback.onResult(orderId, 60060101);
                    }
                }

                @Override
                public void onError(String errorCode) {
                    Logger.error3(TAG, "refreshUserBookRight onError ErrorCode: " + errorCode);
                    if (callback != null) {
                        callback.onResult(orderId, 60060101);
                    }
                }
            }, false);
    }

    private void launchHmsPay(final Order order, CreateOrderResp.PayReq payReq) {
        // Without a pay request the order cannot be paid, so its coupon is released before
        // onError.
        if (payReq == null) {
            Logger.error3(TAG, "launchHmsPay payReq is null");
            // 解冻优惠券
            UpdateOrderStatusHelper.unfreezeCoupon(order, null);
            if (callback != null) {
                callback.onError("60040301");
            }
            return;
        }
        OM103Util.resetPayResultStartts();
        PayManager.pay(payReq, new PayCallback() {
            @Override
            public void onPaySuccess(PayResultInfo info) {
                Logger.info3(TAG, "launchHmsPay pay success");
                UpdateOrderStatusHelper.reportOrderStatus(order, info, null);
                // 查询成功后，返回最新的订单状态
                OrderStatusApi.getOrderStatus(order.getOrderId(), purchaseInfo,
                    orderStatus -> handleOrderStatus(order, orderStatus));
            }

            @Override
            public void onPayFailed(int errCode, String errMsg) {
                Logger.error3(TAG, "launchHmsPay onPayFailed, ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);

                PurchaseReporter.reportPayFailed(order.getOrderId(), String.valueOf(errCode), errMsg);
                // 解冻优惠券
                UpdateOrderStatusHelper.unfreezeCoupon(order, null);

                // These two codes show the cancel toast and end in onError. Every other code is
                // reported as a failed pay result and ends in onResult with 60060102.
                if (errCode == 30000 || errCode == 60060201) {
                    ToastUtils.toastLongMsg(R.string.purchase_pay_cancel);
                    if (callback != null) {
                        callback.onError("60010103");
                    }
                } else {
                    reportPayResult(order.getPrice(), false);
                    if (callback != null) {
                        callback.onResult(order.getOrderId(), 60060102);
                    }
                }
            }

            private void handleOrderStatus(Order order, int orderStatus) {
                // 60060101 is the code refreshUserBookRight delivers, so this path refreshes
                // rights first and lets that call report it. Any other status is passed to the
                // caller unchanged.
                if (orderStatus == 60060101) {
                    SharedPrefs.put("purchase_state", "0");
                    refreshUserBookRight(order.getOrderId());
                } else {
                    if (callback != null) {
                        callback.onResult(order.getOrderId(), orderStatus);
                    }
                }
            }
        });
    }

    private void reportOrderCreated(Order order) {
        if (purchaseInfo.getProductPackage() != null) {
            PurchaseReportUtil.reportSeriesCreateOrderSuccess(purchaseInfo, order);
        } else {
            // Non-series purchases are classed by product type: whole-book products report
            // SINGLE_BOOK, and any other type reports BATCH_CHAPTERS.
            BuyType buyType =
                product.getType() == Product.ProductType.WHOLE_BOOK.getType()
                    ? BuyType.SINGLE_BOOK
                    : BuyType.BATCH_CHAPTERS;
            PurchaseReportUtil.reportWhenCreateOrderSuccess(purchaseInfo, order, buyType.getBuyType());
        }
    }

    private void reportPayResult(int payAmount, boolean isPaySucceed) {
        // A product package marks a series purchase, which has its own report. Otherwise the
        // product type comes from PurchaseReporter's shared instance.
        if (purchaseInfo.getProductPackage() != null) {
            PurchaseReportUtil.reportSeriesPayResult(purchaseInfo, payAmount, isPaySucceed);
        } else {
            PurchaseReportUtil.reportPayResult(purchaseInfo,
                PurchaseReporter.getInstance().getProductType(),
                payAmount,
                isPaySucceed);
        }
    }

    private String mapErrorCode(String originalErrorCode) {
        // Maps order-creation error codes to the codes given to the caller; unknown codes and null
        // fall through to 60040105. Example: "401027" equals String.valueOf(401027) and becomes
        // 60010107.
        if ("305013".equals(originalErrorCode)) {
            return "60010109";
        }
        if ("305029".equals(originalErrorCode)
            || String.valueOf(401027).equals(originalErrorCode)
            || "100014".equals(originalErrorCode)
            || "305003".equals(originalErrorCode)) {
            return "60010107";
        }
        if ("306109".equals(originalErrorCode)) {
            return "60010116";
        }
        return "60040105";
    }

    /**
     * 购买回调
     */
    public interface PurchaseCallback {

        /**
         * 错误回调
         *
         * @param errorCode 错误值
         */
        void onError(String errorCode);

        /**
         * 购买结果回调
         *
         * @param orderNo    订单号
         * @param resultCode 结果码
         */
        void onResult(String orderNo, int resultCode);
    }
}
