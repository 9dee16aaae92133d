/*
 * Queries owned subscription purchases through the HMS IAP client and passes one result to every
 * waiting caller. Callers that arrive while a query is in flight are only added to the callbacks
 * list, so they share a single obtainOwnedPurchases call. The shared QueryCallback receives the
 * task's success or failure and splits the purchases into renew and cancel lists via
 * PurchaseUtils. It then clears the querying flag and notifies and removes the callbacks on the
 * main thread.
 */
package unnamed;

import android.app.Activity;
import android.util.Pair;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.reader.http.bean.InAppPurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.reader.utils.base.CollectionUtils;

public class MultiEquitySubscribeManager {
    private static final String TAG = "Purchase_VIP_MultiEquitySubscrbieManager";
    /**
     * Set before the IAP request starts and cleared by either outcome, before callbacks are
     * dispatched.
     */
    public boolean querying = false;
    /**
     * Copy-on-write, so dispatch iterates a snapshot while other threads add or remove entries.
     */
    public CopyOnWriteArrayList<InAppPurchaseQueryCallback> callbacks = new CopyOnWriteArrayList<>();
    public QueryCallback queryCallback = new QueryCallback();
    public static final MultiEquitySubscribeManager INSTANCE = new MultiEquitySubscribeManager();

    public static MultiEquitySubscribeManager getInstance() {
        return INSTANCE;
    }

    public void queryMultiEquitySubscribe(final Activity activity, final InAppPurchaseQueryCallback callback) {
        // A null callback is dropped with a warning, since there is nobody to report to. A null
        // activity is reported through the callback with a fixed error code.
        if (callback == null) {
            AppLog2.w(TAG, "queryMultiEquitySubscribe callback is null!");
            return;
        }

        if (activity == null) {
            AppLog2.w(TAG, "queryMultiEquitySubscribe activity is null!");
            callback.onQueryFailed(60060401, "activity is null");
            return;
        }

        // Registering the same callback twice is ignored, so it is notified only once per query.
        if (callbacks.contains(callback)) {
            AppLog2.w(TAG, "queryMultiEquitySubscribe callback in list!");
            return;
        }
        callbacks.add(callback);

        // The callback is already in the list, so the query in progress will serve it.
        if (querying) {
            AppLog2.w(TAG, "queryMultiEquitySubscribe isQuerySubscribe!");
            return;
        }

        querying = true;

        IapClient mClient;

        if (AppSignatureChecker.isPhonePadVersion()) {
            mClient = Iap.getIapClient(activity);
        } else {
            mClient = Iap.getIapClient(activity, "YOUR_PAD_APP_ID");
        }

        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(PurchaseUtils.getOwnedPurchasesReq());
        // One listener object handles both outcomes; the query event is reported after the request
        // has been started.
        task.addOnSuccessListener(queryCallback).addOnFailureListener(queryCallback);
        QueryEventReporter.reportQuerySubscription();
    }


    public class QueryCallback implements FailureListener, SuccessListener<OwnedPurchasesResult> {

        private void notifyQuerySuccess(final List<InAppPurchaseData> renewMultiSubscriptionList, final List<InAppPurchaseData> cancelMutilSubscriptionList) {
            querying = false;
            // With no waiting callbacks the result is discarded.
            if (CollectionUtils.isEmpty(callbacks)) {
                AppLog2.w(TAG, "querySubcribeSuccess callbacks is empty!");
                return;
            }

            // Dispatch is posted to the main thread, so callbacks run there whatever thread the
            // IAP task completes on.
            ThreadPoolUtil.postToMain(() -> { dispatchSuccess(renewMultiSubscriptionList, cancelMutilSubscriptionList);});
        }

        private void dispatchSuccess(List<InAppPurchaseData> renewMultiSubscriptionList, List<InAppPurchaseData> cancelMutilSubscriptionList) {
            // Only callbacks that were notified are removed afterwards; any added after the
            // snapshot was taken stay for a later query.
            List<InAppPurchaseQueryCallback> temp = new ArrayList<>();
            for (InAppPurchaseQueryCallback callback : callbacks) {
                if (callback != null) {
                    callback.onQuerySuccess(renewMultiSubscriptionList, cancelMutilSubscriptionList);
                    temp.add(callback);
                }
            }

            for (InAppPurchaseQueryCallback queryCallback : temp) {
                callbacks.remove(queryCallback);
            }
            temp.clear();
        }

        @Override
        public void onFailure(Exception e) {
            String errorMsg;
            // Both kinds of exception end with the same failure code; only the message and the
            // logged status code differ.
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                AppLog2.e(TAG, "QueryMultiEquitySubscribeCallback onFailure ErrorCode:" + apiException.getStatusCode(), apiException);
                errorMsg = "querySubscription IapApiException";
            } else {
                AppLog2.e(TAG, "QueryMultiEquitySubscribeCallback onFailure", e);
                errorMsg = "querySubscription fail";
            }
            notifyQueryFailed(errorMsg);
        }

        @Override
        public void onSuccess(OwnedPurchasesResult result) {
            // A null result is treated as a failure rather than as an empty success.
            if (result == null) {
                AppLog2.w(TAG, "QueryMultiEquitySubscribeCallback onSuccess but result is null");
                notifyQueryFailed("OwnedPurchasesResult is null!");
                return;
            }

            AppLog2.i(TAG, "QueryMultiEquitySubscribeCallback onSuccess!");
            List<InAppPurchaseData> inAppPurchaseDataList = PurchaseUtils.convertInAppPurchaseDataList(result.getInAppPurchaseDataList());
            List<InAppPurchaseData> placedInAppPurchaseDataList = PurchaseUtils.convertInAppPurchaseDataList(result.getPlacedInappPurchaseDataList());
            // Current and placed purchases are converted, then PurchaseUtils splits them into the
            // renew list (first) and the cancel list (second).
            Pair<List<InAppPurchaseData>, List<InAppPurchaseData>> pair = PurchaseUtils.siftRenewDataList(inAppPurchaseDataList, placedInAppPurchaseDataList);
            List<InAppPurchaseData> renewMultiSubscriptionList = pair.first;
            List<InAppPurchaseData> cancelMutilSubscriptionList = pair.second;
            notifyQuerySuccess(renewMultiSubscriptionList, cancelMutilSubscriptionList);
        }

        private void notifyQueryFailed(final String errorMsg) {
            querying = false;
            if (CollectionUtils.isEmpty(callbacks)) {
                AppLog2.w(TAG, "querySubcribeFailed callbacks is empty!");
                return;
            }

            ThreadPoolUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    dispatchFailure(errorMsg);
                }
            });
        }

        private void dispatchFailure(String errorMsg) {
            List<InAppPurchaseQueryCallback> temp = new ArrayList<>();
            for (InAppPurchaseQueryCallback callback : callbacks) {
                if (callback != null) {
                    callback.onQueryFailed(60060602, errorMsg);
                    temp.add(callback);
                }
            }

            for (InAppPurchaseQueryCallback queryCallback : temp) {
                callbacks.remove(queryCallback);
            }
            temp.clear();

        }
    }
}
