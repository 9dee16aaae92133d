/*
 * Runs a top-up-then-buy purchase. The static differencePurchase builds a model, attaches the
 * listener and starts a chain of asynchronous steps. After validation it recharges through
 * RechargeModel; on success it marks params as a recharge-and-order and runs BookPricingModel
 * pricing. It then writes the computed voucher and final price into params and creates the order
 * through OrderManager. Each step starts only from the previous step's success callback. Each
 * failure ends the chain with one listener call: onError for validation, recharge or pricing
 * problems, and onFailed when order creation fails.
 */
package unnamed;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RechargeInfo;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;

/**
 * 补差价购买模型
 */
public class DifferencePurchaseModel {
    public final PurchaseInfo params;
    public final CouponSelectionModel pricingInfo;
    public final int shoppingMode;
    public final RechargeInfo rechargeInfo;
    public final ShoppingGrade shoppingGrade;
    public final Product product;
    /**
     * Set by differencePurchase before validateAndStart runs, and may be null, so every callback
     * checks it before use.
     */
    public PurchaseListener listener;

    public interface PurchaseListener {
        /**
         * 购买成功时回调
         *
         * @param order  返回的订单信息
         */
        void onSuccess(final Order order);

        /**
         * 失败时回调
         */
        void onFailed();

        /**
         * 错误时回调
         */
        void onError();
    }

    /**
     * Derives the effective shopping mode. Null params behaves as mode 4 with no grade. Otherwise
     * mode 4 stays 4 and drops any grade, and any other requested mode is replaced: no grade gives
     * 2, a grade whose getIsAll() is 1 gives 3, and any other grade gives 1. Example: requested
     * mode 0 with a grade whose isAll is 0 yields mode 1 and keeps that grade.
     */
    public DifferencePurchaseModel(PurchaseInfo params, CouponSelectionModel pricingInfo) {
        this.params = params;
        this.pricingInfo = pricingInfo;
        this.rechargeInfo = params == null ? null : params.getRechargeInfo();
        int shoppingMode = params == null ? 4 : params.getShoppingMode();
        ShoppingGrade shoppingGrade = params == null ? null : params.getShoppingGrade();
        this.product = params == null ? null : params.getProduct();

        // 模式4不带档位，其余按档位确定购买模式
        if (shoppingMode == 4) {
            this.shoppingGrade = null;
            this.shoppingMode = shoppingMode;
        } else if (shoppingGrade == null) {
            this.shoppingGrade = null;
            this.shoppingMode = 2;
        } else if (shoppingGrade.getIsAll() == 1) {
            this.shoppingMode = 3;
            this.shoppingGrade = shoppingGrade;
        } else {
            this.shoppingMode = 1;
            this.shoppingGrade = shoppingGrade;
        }
    }

    /**
     * 补差价购买
     *
     * @param params      购买参数
     * @param pricingInfo 用户选择的优惠券模型
     * @param listener    监听器
     */
    public static void differencePurchase(PurchaseInfo params, CouponSelectionModel pricingInfo, final PurchaseListener listener) {
        DifferencePurchaseModel differencePurchaseModel = new DifferencePurchaseModel(params, pricingInfo);
        differencePurchaseModel.setListener(listener);
        differencePurchaseModel.validateAndStart();
    }

    private void setListener(final PurchaseListener listener) {
        this.listener = listener;
    }

    private void validateAndStart() {
        // Checked first, so an invalid top-up shows the insufficient-balance toast. Both checks
        // return before any recharge request is made.
        if (!PriceCalculator.isValidRechargeInfo(rechargeInfo)) {
            ToastUtils.toastShortMsg(R.string.purchase_balance_not_enough);
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        // params is written in every later success callback, so a null here must stop the chain
        // before the recharge starts.
        if (params == null || product == null) {
            AppLog.e("Purchase_DifferencePurchaseModel", "purchaseParams or product is null");
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        // 充值+补差价购买
        rechargeAndPurchase();
    }

    private void rechargeAndPurchase() {
        AppLog.i("Purchase_DifferencePurchaseModel", "doRechargeAndPurchase");
        // 发起充值请求
        RechargeModel.doRecharge(rechargeInfo.getRechargeProduct(), new RechargeModel.RechargeCallback() {
            @Override
            public void onSuccess() {
                AppLog.i("Purchase_DifferencePurchaseModel", "doRecharge onSuccess");
                // 设置充值+购买相关参数
                params.setIsRechargeAndOrder(1);
                params.setRechargeAndOrderAmount(rechargeInfo.getPrice());
                params.setRechargeAndOrderCurrencyCode(rechargeInfo.getCurrencyCode());
                // 计价
                startPricing();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                AppLog.e("Purchase_DifferencePurchaseModel", "doRecharge onFailed, ErrorCode:" + errorCode +
                        ", ErrorMsg:" + errorMsg);
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onQueryOrderStatus() {
            }
        });
    }

    // 计价
    private void startPricing() {
        BookPricingModel.toBookPricing(params, shoppingMode, shoppingGrade, new BookPricingModel.PricingCallback() {
            @Override
            public void onSuccess(final GetBookPriceResp resp) {
                // Voucher and final price both depend on the user's coupon choice in pricingInfo.
                // The cast narrows the payable price to int, truncating toward zero if it is
                // fractional.
                params.setVoucherAmount(PriceCalculator.getNeedPayVoucher(resp, pricingInfo));
                params.setFinalPrice((int) PriceCalculator.getNeedPayPrice(resp, pricingInfo));
                // 创建订单
                createOrder();
            }

            @Override
            public void onFailed(String errorCode) {
                AppLog.e("Purchase_DifferencePurchaseModel", "toBookPricing onFailed ErrorCode:" + errorCode);
                // 计价失败，弹Toast
                PurchaseToastUtil.showPricingErrorToastWhenPurchase(errorCode);
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    private void createOrder() {
        OrderManager.createOrder(params, new OrderManager.OrderCallback() {
            @Override
            public void onSuccess(final Order order, PurchaseInfo params) {
                AppLog.i("Purchase_DifferencePurchaseModel", "doPurchase onSuccess");
                // 发出购买成功提示
                ToastUtils.toastShortMsg(R.string.common_purchase_success);

                if (listener != null) {
                    listener.onSuccess(order);
                }
            }

            @Override
            public void onFail(String errorCode) {
                AppLog.e("Purchase_DifferencePurchaseModel", "doPurchase onFail, ErrorCode:" + errorCode);
                PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errorCode, false);
                if (listener != null) {
                    // Order failures use onFailed while the earlier stages use onError, letting
                    // listeners tell a rejected order apart from a broken chain.
                    listener.onFailed();
                }
            }
        });
    }
}
