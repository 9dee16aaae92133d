/*
 * Runs one VIP purchase. purchase builds a model from a Product, works out the displayed price
 * from its promotion, and starts the flow. doPurchase checks the product type and network, records
 * report data, and sends an asynchronous create-order request. Its listener either maps the error
 * code to a callback result or passes the order and pay request to doPay. doPay finishes a free
 * order without payment, or starts PayManager.pay and turns its result into notifySuccess or
 * notifyFailed, which reach the caller's PurchaseCallback if one is set.
 */
package unnamed;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.PayResultInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.event.CreateOrderEvent;
import com.huawei.reader.http.response.CreateOrderResp;

/**
 * 订阅vip产品类
 *
 */
public class VipProductModel {
    public final Product product;

    /**
     * 界面上支付的价格
     */
    public int showPrice;

    /**
     * 回调
     */
    public PurchaseCallback callback;

    /**
     * showPrice stays 0 when product is null; doPurchase then rejects the product before anything
     * uses that price.
     */
    public VipProductModel(Product product) {
        this.product = product;
        if (this.product != null) {
            this.showPrice = getPayPrice(product);
        }
    }

    private void setCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    /**
     * 购买
     *
     * @param product
     * @param callback
     */
    public static void purchase(Product product, PurchaseCallback callback) {
        // The callback is set before doPurchase, so early failures such as a wrong type or no
        // network still reach it.
        VipProductModel model = new VipProductModel(product);
        model.setCallback(callback);
        model.doPurchase();
    }

    /**
     * 购买
     */
    private void doPurchase() {
        AppLog2.i("Purchase_PurchaseVipProductModel", "doPurchase");

        // Only products whose type equals the VIP type proceed. Anything else, or null, fails at
        // once with code 60050501.
        if (product == null || product.getType() != Product.ProductType.VIP.getType()) {
            AppLog2.e("Purchase_PurchaseVipProductModel", "doPurchase product is null or type is error");
            notifyFailed(String.valueOf(60050501), "product is null or type is error!");
            return;
        }

        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w("Purchase_PurchaseVipProductModel", "doPurchase\uff0cno network");
            ToastUtils.toastShortMsg(com.huawei.reader.listen.R.string.no_network_toast);
            notifyFailed(String.valueOf(60010111), "no network!");
            return;
        }

        PurchaseReporter.getInstance().setProductName(product.getName());
        PurchaseReporter.getInstance().setProductType(product.getType());
        PurchaseReporter.getInstance().setProductAmount(product.getPrice());
        // Report fields and the create-order start time are set before the request is built.
        OM103Util.resetCreateOrderStartts();

        CreateOrderEvent createOrderEvent = new CreateOrderEvent();
        createOrderEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        createOrderEvent.setCategory(3);
        createOrderEvent.setBookCategory("-1");
        createOrderEvent.setProductType(Product.ProductType.VIP.getType());
        createOrderEvent.setProductId(product.getProductId());
        createOrderEvent.setPayMethod(PurchaseUtil.getPayMethod(product.getCurrencyCode()));
        Promotion promotion = product.getPromotion();

        //会员使用代金券
        if (promotion != null && promotion.getPromotionType() == 4) {
            // Promotion type 4 sends its price as a voucher amount, with null counted as 0.
            // showPrice still holds the full product price in that case, because getPayPrice only
            // discounts types 2 and 3.
            long disAmount = promotion.getPrice() == null ? 0 : promotion.getPrice();
            createOrderEvent.setVoucherAmount(disAmount);
        }

        createOrderEvent.setShowPrice(showPrice);
        createOrderEvent.setCurrencyCode(product.getCurrencyCode());
        createOrderEvent.setPaySDKType("1");

        InnerEventListener<CreateOrderEvent, CreateOrderResp> eventListener = new InnerEventListener<CreateOrderEvent, CreateOrderResp>() {
            @Override
            public void onComplete(CreateOrderEvent paramIssueEvent, CreateOrderResp resp) {
                AppLog2.i("Purchase_PurchaseVipProductModel", "doPurchase CreateVipProductOrder onComplete");
                PurchaseReporter.reportCreateOrderSucceed(resp);
                doPay(resp.getOrder(), resp.getPayReq());
            }

            @Override
            public void onError(CreateOrderEvent paramIssueEvent, String errorCode, String errorMsg) {
                AppLog2.e("Purchase_PurchaseVipProductModel", "doPurchase CreateVipProductOrder ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                PurchaseReporter.reportCreateOrderFailed(errorCode, errorMsg);
                PurchaseToastUtil.showCreateVipOrderErrorToast(errorCode);
                // Error 305013 is reported as success. 305011, 305018 and 305001 become 60050508,
                // asking for a data refresh. Any other code becomes 60010108 with the server
                // message.
                if (StringUtils4.isEqual("305013", errorCode)) {
                    notifySuccess();
                } else if ("305011".equals(errorCode) || "305018".equals(errorCode)
                        || "305001".equals(errorCode)) {
                    notifyFailed(String.valueOf(60050508), "need refresh data!");
                } else {
                    AppLog2.i("Purchase_PurchaseVipProductModel", "doPurchase CreateVipProductOrder , do nothing");
                    notifyFailed(String.valueOf(60010108), errorMsg);
                }
            }
        };

        CreateOrderRequest createOrderRequest = new CreateOrderRequest(eventListener);
        createOrderRequest.addOrderReqAsync(createOrderEvent);
    }

    /**
     * Price shown to the user: the discount price for promotion types 2 and 3 (0 if null), else
     * the product price. For example, price 1800 with a type 2 discount price of 900 gives 900.
     */
    private int getPayPrice(Product product) {
        Promotion promotion = product.getPromotion();

        if (promotion == null) {
            AppLog2.w("Purchase_PurchaseVipProductModel", "getPayPrice promotion is null");
            return product.getPrice();
        }

        if (promotion.getPromotionType() == 2
                || promotion.getPromotionType() == 3) {
            return promotion.getDiscountPrice() == null ? 0 : promotion.getDiscountPrice();
        }
        return product.getPrice();
    }

    private void doPay(Order order, CreateOrderResp.PayReq payReq) {
        if (order == null) {
            AppLog2.e("Purchase_PurchaseVipProductModel", "doPay but order is null");
            notifyFailed(String.valueOf(60060202), "order is null!");
            return;
        }

        // No pay request means no payment step. With showPrice 0 the order counts as paid;
        // otherwise it fails with 60060203 and unfreezeCoupon is called for the order.
        if (payReq == null) {
            AppLog2.e("Purchase_PurchaseVipProductModel", "doPay but payReq is null");
            AppLog2.i("Purchase_PurchaseVipProductModel", "doPay and (showPrice == 0) is " + (showPrice == 0));
            if (showPrice == 0) {
                notifySuccess();
                // 上报V005
                V005EventUtils.reportV005EventIF4(product, showPrice, PayResult2.SUCCEED);
                //PPS SRN上报
                PpsSrnReportUtils.reportEvent("paid");
            } else {
                ToastUtils.toastShortMsg(com.huawei.reader.listen.R.string.purchase_pay_failure);
                notifyFailed(String.valueOf(60060203), "payReq is null!");
                // 上报V005
                V005EventUtils.reportV005EventIF4(product, showPrice, PayResult2.FAILED);
                UpdateOrderStatusHelper.unfreezeCoupon(order,null);
            }
            return;
        }

        // 重置支付 verify & pay 接口 Startts
        OM103Util.resetPayResultStartts();
        // The IF1 and IF3 events after this call are sent without waiting for either PayCallback
        // method.
        PayManager.pay(payReq, new PayCallback() {
            @Override
            public void onPayFailed(int errorCode, String errorMsg) {
                AppLog2.e("Purchase_PurchaseVipProductModel", "doPay onPayFailed, ErrorCode:" + errorCode
                        + ", ErrorMsg:" + errorMsg);
                // Every payment failure unfreezes the coupon first. Codes 30000 and 60060201 are
                // treated as a cancel (60060104) and send no V005 failure event. Other codes send
                // one and pass the message through as 60060102.
                UpdateOrderStatusHelper.unfreezeCoupon(order,null);
                if (errorCode == 30000 || errorCode == 60060201) {
                    ToastUtils.toastLongMsg(com.huawei.reader.listen.R.string.overseas_user_subscribe_has_cancel);
                    notifyFailed(String.valueOf(60060104), "pay cancel!");
                } else {
                    V005EventUtils.reportV005EventIF4(product, showPrice, PayResult2.FAILED);
                    notifyFailed(String.valueOf(60060102), errorMsg);
                }

                PurchaseReporter.reportPayFailed(order.getOrderId(), String.valueOf(errorCode), errorMsg);
            }

            @Override
            public void onPaySuccess(PayResultInfo payResultInfo) {
                AppLog2.i("Purchase_PurchaseVipProductModel", "doPay onPaySuccess");
                // On success the order status is reported before the V005 and paid events, and the
                // caller is notified last.
                UpdateOrderStatusHelper.reportOrderStatus(order, payResultInfo,null);

                // 上报V005
                V005EventUtils.reportV005EventIF4(product, showPrice, PayResult2.SUCCEED);
                // PPS SRN上报
                PpsSrnReportUtils.reportEvent("paid");
                PurchaseReporter.reportPaySucceed(order.getOrderId());
                notifySuccess();
            }
        });

        //上报V005
        V005EventUtils.reportV005EventIF1(product, showPrice);
        // 支付事件
        V005EventUtils.reportV005EventIF3(product, showPrice);
    }

    private void notifySuccess() {
        // The callback is read once into a local, so the null check and the call use the same
        // reference.
        PurchaseCallback tempCallBack = callback;
        if (tempCallBack != null) {
            tempCallBack.onSuccess();
        }
    }

    private void notifyFailed(String errCode, String errMsg) {
        PurchaseCallback tempCallBack = callback;
        if (tempCallBack != null) {
            tempCallBack.onFailed(errCode, errMsg);
        }
    }

    /**
     * 回调
     */
    public interface PurchaseCallback {
        /**
         * Also called when order creation returns 305013 and when a zero-price order has no pay
         * request, not only after a paid payment.
         */
        void onSuccess();

        /**
         * errCode is a client code such as 60010111 for no network, not the raw server or pay SDK
         * code.
         */
        void onFailed(String errCode, String errMsg);
    }
}
