/*
 * Callback for a purchase query, receiving a subscribe flag and two purchase records on success,
 * or an error code and message.
 */
package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;

public interface InAppPurchaseQueryCallback3 {

    void onQuerySuccess(boolean isSubscribe, InAppPurchaseData vipTradeInfo, InAppPurchaseData processingTrade);

    void onQueryFailed(int errorCode, String errorMsg);

}
