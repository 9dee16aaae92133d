package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;

import java.util.List;

/**
 * Result of asking the store for the user's subscription purchase records.
 */
public interface QuerySubscribeRecordsCallback {
    /**
     * @param payedGoods the paid subscription records (may be empty)
     */
    void onQuerySuccess(List<InAppPurchaseData> payedGoods);

    /**
     * @param errorCode   store error code
     * @param errorReason store error text
     */
    void onQueryFailed(int errorCode, String errorReason);
}
