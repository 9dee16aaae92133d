package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;

/**
 * Hears how cancelling an auto-renew subscription ended.
 */
public interface CancelSubscriptionCallback {

    /**
     * @param resultCode the outcome (for example 60060502 cancelled, 60060501 failed, 60060401 no
     *     activity, 60010102 bad parameters)
     * @param purchaseData the subscription as it stands afterwards, or null
     */
    void onResult(int resultCode, InAppPurchaseData purchaseData);
}
