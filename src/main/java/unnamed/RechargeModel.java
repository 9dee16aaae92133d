/*
 * Runs one recharge purchase as a chain of asynchronous steps: checks in startRecharge, order
 * creation, the pay call, then an order status query whose code decides the final result. The
 * static doRecharge builds the model, attaches the callback and starts the chain, so the callback
 * is in place before any step reports. Every report goes through the optional callback field and
 * is null-checked there, so with a null callback the flow runs without reporting.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.PayResultInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.CreateOrderResp;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 充值接口调用
 */

public class RechargeModel {
    private static final String TAG = "Purchase_RechargeModel";

    // 流程执行回调
    public RechargeCallback callback;

    // 商品信息
    public Product product;

    // 优惠券信息
    public UserCardCouponInfo coupon;

    public interface RechargeCallback {
        void onFailed(String errCode, String errMsg);

        void onQueryOrderStatus();

        void onSuccess();
    }

    public RechargeModel(Product product, UserCardCouponInfo coupon) {
        this.product = product;
        this.coupon = coupon;
    }

    private void setCallback(RechargeCallback callback) {
        this.callback = callback;
    }

    public static void doRecharge(Product product, UserCardCouponInfo coupon, RechargeCallback callback) {
        RechargeModel model = new RechargeModel(product, coupon);
        model.setCallback(callback);
        model.startRecharge();
    }

    /**
     * An overload with no coupon, so startRecharge builds no coupon id list.
     */
    public static void doRecharge(Product product, RechargeCallback callback) {
        RechargeModel model = new RechargeModel(product, null);
        model.setCallback(callback);
        model.startRecharge();
    }

    // 前置检查 调用创建订单函数
    private void startRecharge() {
        // 网络检查
        if (!NetworkChangeMonitor.isNetworkConn()) {
            // With no connection the flow stops before any order is built and reports 60010111.
            Logger.w(TAG, "recharge, createOrder, no network!");
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            if (callback != null) {
                callback.onFailed("60010111", "no network");
            }
            return;
        }

        // 参数的校验
        if (product == null || product.getName() == null) {
            Logger.w(TAG, "createOrder fail:product or product.getName() is null");
            if (callback != null) {
                callback.onFailed("60040401", "params Product error");
            }
            return;
        }

        // A negative price is only logged; the order is still created with it.
        if(product.getPrice() < 0){
            Logger.w(TAG, "createOrder finalPrice < 0");
        }

        PurchaseInfo purchaseInfo = new PurchaseInfo();
        // Having no promotion, or a promotion without a price, gives a voucher amount of 0 below.
        Promotion promotion = product.getPromotion();
        // 活动优惠金额
        purchaseInfo.setVoucherAmount(promotion == null || promotion.getPrice() == null ? 0L : promotion.getPrice().longValue());
        // -1 充值功能标识
        purchaseInfo.setCategory(-1);
        purchaseInfo.setCurrencyCode(product.getCurrencyCode());
        purchaseInfo.setRechargeAmount(product.getRechargeAmount());
        // The coupon is sent as a one-element id list only when the coupon and its id are both
        // non-null.
        if (coupon != null && coupon.getId() != null) {
            List<Long> couponIdList = new ArrayList<>();
            couponIdList.add(coupon.getId());
            purchaseInfo.setCouponIdList(couponIdList);
        }
        createOrder(purchaseInfo);
    }

    /**
     * Passes product.getPrice() as the price along with the fixed argument 1; both outcomes come
     * back through the anonymous CreateOrderCallback.
     */
    private void createOrder(PurchaseInfo purchaseInfo) {
        // 调用外部创建订单接口
        CreateOrderHelper.createOrder(
                purchaseInfo, product, product.getPrice(), 1,
                new CreateOrderCallback<CreateOrderResp>() {
                    @Override
                    public void onFail(String errorCode) {
                        Logger.e(TAG, "doCreateOrder, fail, ErrorCode:" + errorCode);
                        if (callback != null) {
                            callback.onFailed(errorCode, "server error");
                        }
                        PurchaseToastUtil.showCreateRechargeOrderErrorToast(errorCode);
                        // Error code 305013 also runs the purchase-success hook after the failure
                        // has been reported and toasted.
                        if (StringUtils.isEqual("305013", errorCode)) {
                            PurchaseHelper.onPurchaseSuccess();
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull CreateOrderResp createOrderResp) {
                        Logger.i(TAG, "doCreateOrder, onSuccess!");
                        V006ReportUtils.reportV006Event(V006IfType.IF1, product, null);
                        V006ReportUtils.reportV006Event(V006IfType.IF2, product, null);
                        // The order and pay request from the response may be null; launchHmsPay
                        // checks both.
                        launchHmsPay(createOrderResp.getOrder(), createOrderResp.getPayReq(), purchaseInfo);
                    }
                }
        );
    }

    private void launchHmsPay(final Order order,
                              final CreateOrderResp.PayReq payReq,
                              final PurchaseInfo purchaseInfo) {
        // If either is null the flow ends with a failure, and an order that was created still has
        // its coupon unfrozen.
        if (order == null || payReq == null) {
            Logger.w(TAG, "launchHmsPay: order or payReq is null");
            if (callback != null) {
                callback.onFailed("60040302", "order or payReq is null");
            }
            if (order != null) {
                UpdateOrderStatusHelper.unfreezeCoupon(order, null);
            }
            return;
        }

        // Reset before pay starts, ahead of any pay callback.
        OM103Util.resetPayResultStartts();

        PayManager.pay(payReq, new PayCallback() {
            @Override
            public void onPayFailed(int errCode, String errMsg) {
                Logger.e(TAG, "launchHmsPay onPayFailed, ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);
                PurchaseReporter.reportPayFailed("-1", String.valueOf(errCode), errMsg);
                // Every pay failure unfreezes the coupon before the outcome is decided.
                UpdateOrderStatusHelper.unfreezeCoupon(order, null);
                // Codes 30000 and 60060201 end the flow at once as 60060104 with a cancel toast.
                // Other codes go on to the order status query, whose result then reaches the
                // callback.
                if (errCode == 30000 || errCode == 60060201) {
                    if (callback != null) {
                        callback.onFailed(String.valueOf(60060104), errMsg);
                    }
                    ToastUtils.toastLongMsg(R.string.purchase_pay_cancel);
                } else {
                    queryOrderStatus(order.getOrderId(), purchaseInfo);
                    V006ReportUtils.reportV006Event(V006IfType.IF3, product, PayResult2.FAILED);
                }
            }

            @Override
            public void onPaySuccess(PayResultInfo payResultInfo) {
                Logger.i(TAG, "launchHmsPay onPaySuccess");
                // Reports the pay result for the order, then queries its status, which alone
                // decides whether onSuccess is called.
                UpdateOrderStatusHelper.reportOrderStatus(order, payResultInfo, null);
                queryOrderStatus(order.getOrderId(), purchaseInfo);
                V006ReportUtils.reportV006Event(V006IfType.IF3, product, PayResult2.SUCCEED);
                PpsSrnReportUtils.reportEvent("paid");
            }
        });
    }

    private void queryOrderStatus(String orderId, PurchaseInfo purchaseInfo) {
        if (callback != null) {
            // Sent before the query starts, so callers learn the flow is waiting on the order
            // status.
            callback.onQueryOrderStatus();
        }

        OrderStatusApi.getOrderStatus(orderId, purchaseInfo, orderStatus -> onOrderStatusResult(orderStatus));
    }

    private void onOrderStatusResult(int orderStatus) {
        if (callback != null) {
            // Only status 60060101 counts as success; any other value, e.g. 0, reports 60040501.
            if (orderStatus == 60060101) {
                callback.onSuccess();
            } else {
                callback.onFailed("60040501","query order error");
            }
        }
    }
}
