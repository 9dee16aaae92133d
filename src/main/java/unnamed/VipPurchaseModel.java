/*
 * Runs one VIP purchase and reports the outcome to an optional callback. A shared in-progress flag
 * in SubscriptionManager allows only one flow at a time. purchaseVip sets that flag, and each
 * outcome handler shown here clears it. Continuous-VIP products first fetch the user's VIP right,
 * are checked against the maximum expiration days, and then subscribe. Other products go straight
 * to a one-off purchase.
 */
package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.bean.VipPurchaseParams;

public class VipPurchaseModel {
    private static final String TAG = "Purchase_VIP_PurchaseVipModel";

    public VipPurchaseCallback mCallback;

    public interface VipPurchaseCallback {
        void onSuccess(boolean isSubscribe);

        void onFailed(String errorCode);

        void onCancel();

        void onRefreshProducts();
    }

    private void setCallback(VipPurchaseCallback callback) {
        mCallback = callback;
    }

    /**
     * A call made while a flow is running only reports failure. It leaves the flag set, because
     * that flag belongs to the running flow.
     */
    public static void purchaseVip(VipPurchaseParams params, VipPurchaseCallback callback) {
        if (SubscriptionManager.getInstance().isVipInProgress()) {
            AppLog2.w(TAG, "purchaseVip isVipInProgress!");
            if (callback != null) {
                callback.onFailed(String.valueOf(60060407));
            }
            return;
        }
        // The flag is set before any asynchronous step, so a second tap during the lookup or
        // payment is rejected above.
        SubscriptionManager.getInstance().setVipInProgress(true);
        VipPurchaseModel vipPurchaseModel = new VipPurchaseModel();
        vipPurchaseModel.setCallback(callback);
        vipPurchaseModel.startPurchaseFlow(params);
    }

    private void startPurchaseFlow(VipPurchaseParams params) {
        // A null params or null product ends the flow through failPurchase, which also clears the
        // flag.
        if (params == null) {
            AppLog2.e(TAG, "toPurchase, params is null");
            failPurchase(String.valueOf(60010102));
            return;
        }
        Product product = params.getProduct();
        if (product == null) {
            AppLog2.e(TAG, "toPurchase, product is null");
            failPurchase(String.valueOf(60010102));
            return;
        }

        AppLog2.i(TAG, "toPurchase!");
        if (product.getType() == Product.ProductType.VIP_CONTINUOUS.getType()) {
            // The right is looked up asynchronously, and the lambda continues with the same params
            // once it arrives.
            RightDisplayMatcher.getUserVipRightByProduct(product,
                    userVipRight -> checkVipLimitAndSubscribe(params, userVipRight));
        } else {
            startPurchase(product);
        }
    }

    private void checkVipLimitAndSubscribe(VipPurchaseParams params, UserVipRight userVipRight) {
        // A null right or a blank end time skips the limit check and subscribes at once.
        if (userVipRight != null) {
            String endTime = userVipRight.getEndTime();
            if (StringUtils4.isNotBlank(endTime)) {
                // The end time is parsed as yyyyMMddHHmmss. If the value from compareVipValid2Max
                // reaches the configured maximum, the order is blocked. For example, with a
                // maximum of 365, a value of 365 blocks and 364 proceeds.
                long endTimeMillis = TimeUtils2.parseLongTime(endTime, "yyyyMMddHHmmss");
                long validTime = TimeUtils5.compareVipValid2Max(endTimeMillis);
                if (validTime >= ReaderCustomConfig.getInstance().getVipMaxExpirationDays()) {
                    ToastUtils.toastShortMsg(R.string.purchase_vip_order_time_exceeds_limit);
                    failPurchase(String.valueOf(60010108));
                    AppLog2.w(TAG, "toPurchase By subscribe >= VipMaxExpirationDays");
                    return;
                }
            }
        }
        subscribeProduct(params);
    }

    private void startPurchase(Product product) {
        SubscriptionManager.getInstance().purchaseVip(product, new PurchaseCallback2() {
            @Override
            public void onSuccess() {
                AppLog2.i(TAG, "toPurchase onSuccess");
                // One-off purchases report isSubscribe as false, and subscriptions report true.
                succeedPurchase(false);
            }

            @Override
            public void onFiled(String errorCode, String errorMsg) {
                AppLog2.e(TAG,
                        "toPurchase onFiled ErrorMsg: " + errorMsg + " ,ErrorCode: " + errorCode);
                failPurchase(errorCode);
            }

            @Override
            public void onCancel() {
                AppLog2.w(TAG, "toPurchase onCancel");
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                SubscriptionManager.getInstance().setVipInProgress(false);
            }

            // A product refresh also ends the flow, so the flag is cleared here as well.
            @Override
            public void onRefreshProducts() {
                AppLog2.i(TAG, "toPurchase onRefreshProducts");
                if (mCallback != null) {
                    mCallback.onRefreshProducts();
                }
                SubscriptionManager.getInstance().setVipInProgress(false);
            }
        });
    }

    private void subscribeProduct(VipPurchaseParams params) {
        Promotion promotion = params.getPromotion();
        Product product = params.getProduct();
        // A promotion's discount price wins over the product price. intValue drops any fractional
        // part before the event is reported.
        int payPrice =
                promotion != null ? promotion.getDiscountPrice().intValue() : product.getPrice();

        V005EventUtils.reportV005EventIF3(product, payPrice, true);

        SubscriptionManager.getInstance().subscribe(params, new SubscriptionCallback() {
            @Override
            public void onSubscriptionSuccess(InAppPurchaseData purchaseData) {
                AppLog2.i(TAG, "toPurchase, onSubscriptionSuccess");
                succeedPurchase(true);
            }

            @Override
            public void onSubscriptionFailed(int code, String msg) {
                AppLog2.e(TAG, "toPurchase, onSubscriptionFailed, ErrorCode: " + code
                        + " ,ErrorMsg: " + msg);

                int errorInfoResId;
                // Each failure code listed maps to its own toast, and any other code falls back to
                // a generic subscribe-error message.
                switch (code) {
                    case 60060405:
                        errorInfoResId = R.string.overseas_user_subscribe_has_done;
                        break;
                    case 60060406:
                        errorInfoResId = R.string.overseas_user_subscribe_has_cancel;
                        break;
                    case 60060407:
                        errorInfoResId = R.string.overseas_user_subscribe_frequent_operation;
                        break;
                    case 60010111:
                        errorInfoResId = R.string.no_network_toast;
                        break;
                    default:
                        errorInfoResId = R.string.overseas_user_subscribe_is_error;
                        break;
                }

                ToastUtils.toastShortMsg(errorInfoResId);

                // The callback receives onFailed, then onRefreshProducts, so the caller can reload
                // products after a failed subscription.
                if (mCallback != null) {
                    mCallback.onFailed(String.valueOf(code));
                    mCallback.onRefreshProducts();
                }
                SubscriptionManager.getInstance().setVipInProgress(false);
            }
        });
    }

    /**
     * Shared end point for failures that happen before or during the purchase. The callback is
     * optional, but the flag is always cleared.
     */
    private void failPurchase(String errorCode) {
        if (mCallback != null) {
            mCallback.onFailed(errorCode);
        }
        SubscriptionManager.getInstance().setVipInProgress(false);
    }

    private void succeedPurchase(boolean isSubscribe) {
        if (mCallback != null) {
            mCallback.onSuccess(isSubscribe);
        }
        SubscriptionManager.getInstance().setVipInProgress(false);
    }
}
