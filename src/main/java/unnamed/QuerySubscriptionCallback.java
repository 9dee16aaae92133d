package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;

/**
 * Result of asking the store whether the user holds a running subscription.
 */
public interface QuerySubscriptionCallback {
    /**
     * @param isSubscribed                   a subscription is running
     * @param saveInAppPurchaseData          the purchase kept for the subscription
     * @param queryEvidenceInAppPurchaseData the purchase the store returned as proof
     */
    void onQuerySuccess(boolean isSubscribed, InAppPurchaseData saveInAppPurchaseData,
        InAppPurchaseData queryEvidenceInAppPurchaseData);

    /**
     * @param errorCode   store error code
     * @param errorReason store error text
     */
    void onQueryFailed(int errorCode, String errorReason);
}
