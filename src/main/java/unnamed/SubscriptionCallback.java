package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;

/**
 * Result of a VIP subscription purchase: the purchase data on success, or the error code and
 * message on failure.
 */
public interface SubscriptionCallback {
    /**
     * The subscription was bought.
     *
     * @param inAppPurchaseData the purchase
     */
    void onSubscriptionSuccess(InAppPurchaseData inAppPurchaseData);

    /**
     * The subscription failed.
     *
     * @param code error code
     * @param msg  error message
     */
    void onSubscriptionFailed(int code, String msg);
}
