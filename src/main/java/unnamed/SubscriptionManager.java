/*
 * Coordinates subscription work against the in-app purchase client: it validates and launches
 * subscribe orders, starts one-time VIP purchases, cancels subscriptions, and queries owned
 * purchases or purchase records. Each of the two query kinds keeps a busy flag and a copy-on-write
 * list of waiting callbacks. The first caller starts the client request, later callers only join
 * the list, and a shared listener object clears the flag and notifies the list on the main thread.
 * Callers pass their own callbacks, which receive results or integer error codes. A null callback
 * makes each public entry point log and return without doing any work.
 */
package unnamed;

import android.app.Activity;
import android.util.Pair;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Product.ProductType;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.PurchaseDiscountInfo;
import com.huawei.reader.purchase.api.bean.VipPurchaseParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.reader.utils.base.CollectionUtils;

public class SubscriptionManager {
    /**
     * Single shared instance created when the class loads. The query flags and callback lists
     * below live on it, so queries are merged only among callers that use this instance.
     */
    public static final SubscriptionManager INSTANCE = new SubscriptionManager();
    /**
     * Only stored and read through the accessor pair below; nothing else in this class consults
     * it.
     */
    public boolean vipInProgress = false;
    /**
     * True from the moment querySubscription starts a client request until the shared listener
     * handles its success or failure. While it is true, new callbacks only join the waiting list.
     */
    public boolean querySubscribing = false;
    /**
     * Same role as querySubscribing, but for the purchase-record query started by
     * querySubscribeRecords.
     */
    public boolean querySubscribeRecording = false;
    /**
     * Callbacks waiting for the current owned-purchases query; each is removed after it has been
     * notified once. Copy-on-write keeps the notifier's iteration unaffected by adds and removes
     * made meanwhile.
     */
    public CopyOnWriteArrayList<InAppPurchaseQueryCallback3> subscriptionQueryCallbacks = new CopyOnWriteArrayList();
    /**
     * One listener instance serves every owned-purchases query as both success and failure
     * handler, so results always reach the shared list rather than a per-request callback.
     */
    public SubscriptionManager.SubscriptionQueryCallback subscriptionQueryListener = new SubscriptionManager.SubscriptionQueryCallback();
    /**
     * Waiting callbacks for the purchase-record query, handled the same way as
     * subscriptionQueryCallbacks.
     */
    public CopyOnWriteArrayList<InAppPurchaseQueryCallback2> recordQueryCallbacks = new CopyOnWriteArrayList();
    public SubscriptionManager.RecordQueryCallback recordQueryListener = new SubscriptionManager.RecordQueryCallback();

    public static SubscriptionManager getInstance() {
        return INSTANCE;
    }

    public void setVipInProgress(boolean vipInProgress) {
        this.vipInProgress = vipInProgress;
    }

    public boolean isVipInProgress() {
        return this.vipInProgress;
    }

    /**
     * Wraps the caller's callback so client error codes are mapped to cancel, refresh or generic
     * failure before reaching it. With a null callback nothing is purchased.
     */
    public void purchaseVip(Product product, PurchaseCallback2 callback) {
        if (callback == null) {
            AppLog.w("Purchase_SubscriptionManager", "purchaseVip callback is null!");
        } else {
            VipProductModel.purchase(product, new SubscriptionManager.PurchaseVipCallback(callback));
        }
    }

    /**
     * Validation order matters. A null callback is only logged, since there is no one to tell. A
     * null activity fails at once with 60060401. An already queued callback is ignored, so the
     * list never holds it twice and it is not notified twice.
     */
    public void querySubscribeRecords(Activity activity, InAppPurchaseQueryCallback2 callback) {
        if (callback == null) {
            AppLog.w("Purchase_SubscriptionManager", "querySubscribeRecords callback is null!");
        } else if (activity == null) {
            AppLog.w("Purchase_SubscriptionManager", "querySubscribeRecords activity is null!");
            callback.onQueryFailed(60060401, "activity is null");
        } else if (this.recordQueryCallbacks.contains(callback)) {
            AppLog.w("Purchase_SubscriptionManager", "querySubscribeRecords callback in list!");
        } else {
            // Registering before the busy check means a callback that arrives during a running
            // query still receives that query's result.
            this.recordQueryCallbacks.add(callback);
            // A running query notifies every callback waiting in the list
            if (this.querySubscribeRecording) {
                AppLog.w("Purchase_SubscriptionManager", "querySubscribeRecords isQuerySubscribeRecord!");
            } else {
                // Set before the asynchronous request so that calls made before the listener fires
                // only queue. The client is chosen by device variant, and the request comes from
                // buildOwnedPurchasesRequest, the same one querySubscription uses.
                this.querySubscribeRecording = true;
                (DeviceUtils.isPhonePadVersion() ? Iap.getIapClient(activity) : Iap.getIapClient(activity, "APP_ID_PLACEHOLDER"))
                        .obtainOwnedPurchaseRecord(this.buildOwnedPurchasesRequest())
                        .addOnSuccessListener(this.recordQueryListener).addOnFailureListener(this.recordQueryListener);
            }
        }
    }

    /**
     * Follows the same queueing rules as querySubscribeRecords but asks for owned purchases. Its
     * listener splits the result into renewing and non-renewing data before notifying.
     */
    public void querySubscription(Activity activity, InAppPurchaseQueryCallback3 callback) {
        if (callback == null) {
            AppLog.w("Purchase_SubscriptionManager", "querySubscription callback is null!");
        } else if (activity == null) {
            AppLog.w("Purchase_SubscriptionManager", "querySubscription activity is null!");
            callback.onQueryFailed(60060401, "activity is null");
        } else if (this.subscriptionQueryCallbacks.contains(callback)) {
            AppLog.w("Purchase_SubscriptionManager", "querySubscription callback in list!");
        } else {
            this.subscriptionQueryCallbacks.add(callback);
            // A running query notifies every callback waiting in the list
            if (this.querySubscribing) {
                AppLog.w("Purchase_SubscriptionManager", "querySubscription isQuerySubscribe!");
            } else {
                this.querySubscribing = true;
                (DeviceUtils.isPhonePadVersion() ? Iap.getIapClient(activity) : Iap.getIapClient(activity, "APP_ID_PLACEHOLDER"))
                        .obtainOwnedPurchases(this.buildOwnedPurchasesRequest())
                        .addOnSuccessListener(this.subscriptionQueryListener).addOnFailureListener(this.subscriptionQueryListener);
                // Reported only when a new client request is actually started, not for callbacks
                // that merely join a running query.
                QueryEventReporter.reportQuerySubscription();
            }
        }
    }

    /**
     * Checks run in a fixed order, so with no network the caller gets 60010111 even if params are
     * also null. Every later check reports 60010102, each with its own message.
     */
    public void subscribe(VipPurchaseParams params, SubscriptionCallback callback) {
        if (callback == null) {
            AppLog.w("Purchase_SubscriptionManager", "subscribe callback is null!");
        } else if (!NetworkUtils2.isNetworkConn()) {
            AppLog.w("Purchase_SubscriptionManager", "subscribe no network!");
            callback.onSubscriptionFailed(60010111, "no network!");
        } else if (params == null) {
            AppLog.w("Purchase_SubscriptionManager", "subscribe params is null!");
            callback.onSubscriptionFailed(60010102, "params is null");
        } else {
            Product product = params.getProduct();
            if (product == null) {
                AppLog.w("Purchase_SubscriptionManager", "subscribe product is null!");
                callback.onSubscriptionFailed(60010102, "product is null");
            } else if (product.getType() != ProductType.VIP_CONTINUOUS.getType()) {
                AppLog.w("Purchase_SubscriptionManager", "subscribe is not subscribe product!");
                callback.onSubscriptionFailed(60010102, "not subscribe product");
            } else {
                AppLog.i("Purchase_SubscriptionManager", "start to subscribe!");
                // The order carries the product id, price type 2, and optional payload and
                // reserved info. Null or blank values from the helpers are left unset rather than
                // sent, and SubscriptionImpl then runs the order with the caller's callback.
                PurchaseOrderInfo orderInfo = new PurchaseOrderInfo();
                orderInfo.setProductId(product.getProductId());
                orderInfo.setPriceType(2);
                String developerPayload = this.getDeveloperPayloadForSubscribe(product);
                if (StringUtils3.isNotBlank(developerPayload)) {
                    orderInfo.setDeveloperPayload(developerPayload);
                }

                String reservedInfo = this.getReservedInfoForSubscribe(product, params.getPromotion());
                if (StringUtils3.isNotBlank(reservedInfo)) {
                    orderInfo.setReservedInfor(reservedInfo);
                }

                (new SubscriptionImpl(orderInfo, callback)).start();
            }
        }
    }

    /**
     * A non-blank payload already on the product is used as is. Otherwise a JSON object holding
     * userId, beId and appId from the common request config is built. Returns null only if
     * building that JSON throws.
     */
    private String getDeveloperPayloadForSubscribe(Product product) {
        if (product != null) {
            String developerPayload = product.getDeveloperPayload();
            if (StringUtils3.isNotBlank(developerPayload)) {
                return developerPayload;
            }
        }

        String userId = HrRequestSdk.getCommonRequestConfig().getUserId();
        String beId = HrRequestSdk.getCommonRequestConfig().getBeId();
        String appId = HrRequestSdk.getCommonRequestConfig().getAppId();

        try {
            JSONObject payload = new JSONObject();
            payload.put("userId", userId);
            payload.put("beId", beId);
            payload.put("appId", appId);
            return payload.toString();
        } catch (JSONException e) {
            AppLog.e("Purchase_SubscriptionManager", "getDeveloperPayloadForSubscribe JSONException", e);
            return null;
        }
    }

    /**
     * Collects up to two optional sections into one JSON object and counts them, so an object with
     * no sections yields null instead of an empty object string. Example: a promotion with
     * discount info and a non-blank signature, plus a product with no extension pair, gives
     * infoCount 1 and a string holding only promotionalOffer.
     */
    private String getReservedInfoForSubscribe(Product product, Promotion promotion) {
        if (product == null) {
            AppLog.w("Purchase_SubscriptionManager", "getReservedInfoForSubscribe product is null!");
            return null;
        } else {
            int infoCount = 0;

            try {
                JSONObject reservedInfo = new JSONObject();
                if (promotion != null) {
                    PurchaseDiscountInfo discountInfo = promotion.getPurchaseDiscountInfo();
                    String discountSignature = promotion.getPurchaseDiscountSignature();
                    // The offer is added only when both the discount info and its signature exist;
                    // either one alone is dropped without a log entry.
                    if (discountInfo != null && StringUtils3.isNotBlank(discountSignature)) {
                        JSONObject promotionalOffer = new JSONObject();
                        promotionalOffer.put("purchaseDiscountInfo", JsonUtils.toJson(discountInfo));
                        promotionalOffer.put("purchaseDiscountSignature", discountSignature);
                        reservedInfo.put("promotionalOffer", promotionalOffer);
                        ++infoCount;
                    }
                }

                // getPurchaseExtensionPair dereferences product, which the null check above
                // guarantees is present.
                Pair extensionPair = this.getPurchaseExtensionPair(product);
                if (extensionPair != null) {
                    JSONObject extensionInfo = new JSONObject();
                    extensionInfo.put("purchaseExtension", extensionPair.first);
                    extensionInfo.put("purchaseExtensionSignature", extensionPair.second);
                    reservedInfo.put("orderPurchaseExtensionInformation", extensionInfo);
                    ++infoCount;
                }

                if (infoCount > 0) {
                    return reservedInfo.toString();
                } else {
                    AppLog.w("Purchase_SubscriptionManager", "getReservedInfoForSubscribe no info");
                    return null;
                }
            } catch (JSONException e) {
                AppLog.e("Purchase_SubscriptionManager", "getReservedInfoForSubscribe JSONException", e);
                return null;
            }
        }
    }

    /**
     * Prefers the product's ready-made extension message and its signature. If either is blank, it
     * falls back to the JSON form of the extension object with its separate signature. Returns
     * null unless both parts of the fallback are non-blank. The product must not be null.
     */
    private Pair<String, String> getPurchaseExtensionPair(Product product) {
        String extension = product.getPurchaseExtensionMsg();
        String signature = product.getPurchaseExtensionMsgSign();
        if (!StringUtils3.isBlank(extension) && !StringUtils3.isBlank(signature)) {
            return new Pair(extension, signature);
        } else {
            extension = JsonUtils.toJson(product.getPurchaseExtension());
            signature = product.getPurchaseExtensionSignature();
            return StringUtils3.isNotBlank(extension) && StringUtils3.isNotBlank(signature) ? new Pair(extension, signature) : null;
        }
    }

    /**
     * Both owned-purchase queries share this request, so changing the price type here changes what
     * querySubscription and querySubscribeRecords both return.
     */
    private OwnedPurchasesReq buildOwnedPurchasesRequest() {
        OwnedPurchasesReq request = new OwnedPurchasesReq();
        request.setPriceType(2);
        return request;
    }

    /**
     * Variant with no activity and no follow-up check. The caller only learns whether the modify
     * call succeeded or failed, with error codes passed as strings.
     */
    public void cancelSubscribe(InAppPurchaseData purchaseData, ResultCallback14 callback) {
        if (callback == null) {
            AppLog.w("Purchase_SubscriptionManager", "cancelSubscribe callback is null!");
        } else if (purchaseData == null) {
            AppLog.w("Purchase_SubscriptionManager", "cancelSubscribe inAppPurchaseData is null!");
            callback.onFailed(String.valueOf(60010102), "params is error");
        } else {
            // CancelSubscribeCallback forwards the model's outcome to the caller unchanged.
            ModifySubscriptionModel.modifySubscription(1, purchaseData.getSubscriptionId(), purchaseData.getPurchaseToken(), new SubscriptionManager.CancelSubscribeCallback(callback));
        }
    }

    /**
     * Cancels, then verifies the result by querying owned purchases, and reports one integer code.
     * Every outcome, including invalid input, goes through the single onResult method.
     */
    public void cancelSubscribe(final Activity activity, final InAppPurchaseData purchaseData, final CancelSubscriptionCallback callback) {
        if (callback == null) {
            AppLog.w("Purchase_SubscriptionManager", "cancelSubscribe callback is null!");
        } else if (activity == null) {
            AppLog.w("Purchase_SubscriptionManager", "cancelSubscribe activity is null!");
            callback.onResult(60060401, null);
        } else if (purchaseData == null) {
            AppLog.w("Purchase_SubscriptionManager", "cancelSubscribe inAppPurchaseData is null!");
            callback.onResult(60010102, null);
        } else {
            ModifySubscriptionModel.modifySubscription(1, purchaseData.getSubscriptionId(), purchaseData.getPurchaseToken(), new ModifySubscriptionModel.ModifyCallback() {
                public void onSuccess() {
                    AppLog.i("Purchase_SubscriptionManager", "cancelSubscribe modifySubscription onSuccess!");
                    // Re-query to check whether the subscription is really gone
                    SubscriptionManager.this.querySubscription(activity, new InAppPurchaseQueryCallback3() {
                        // Outcome mapping. Renewing data with the same subscription id gives
                        // 60060502 with that data. Renewing data with another id gives 60060503.
                        // No renewing data gives 60060501 with null.
                        public void onQuerySuccess(boolean autoRenew, InAppPurchaseData renewData, InAppPurchaseData nonRenewData) {
                            if (renewData != null) {
                                if (StringUtils3.isEqual(purchaseData.getSubscriptionId(), renewData.getSubscriptionId())) {
                                    AppLog.i("Purchase_SubscriptionManager", "cancelSubscribe success but enabling!");
                                    callback.onResult(60060502, renewData);
                                } else {
                                    AppLog.i("Purchase_SubscriptionManager", "cancelSubscribe success but subscribe change!");
                                    callback.onResult(60060503, renewData);
                                }
                            } else {
                                AppLog.i("Purchase_SubscriptionManager", "cancelSubscribe success");
                                callback.onResult(60060501, null);
                            }
                        }

                        // A failed verification query still reports 60060501, because this runs
                        // only after the modify call has already succeeded.
                        public void onQueryFailed(int errorCode, String errorMsg) {
                            AppLog.i("Purchase_SubscriptionManager", "cancelSubscribe success but query fail");
                            callback.onResult(60060501, null);
                        }
                    });
                }

                // A failed modify call reports 60060502 with no data and skips the verification
                // query.
                public void onFailed(String errorCode, String errorMsg) {
                    AppLog.e("Purchase_SubscriptionManager", "cancelSubscribe modifySubscription onFailed!");
                    callback.onResult(60060502, null);
                }
            });
        }
    }

    /**
     * Listener shared by every purchase-record query. It turns the client result into one list and
     * fans it out to all waiting record callbacks on the main thread.
     */
    public class RecordQueryCallback implements OnFailureListener, OnSuccessListener<OwnedPurchasesResult> {
        public RecordQueryCallback() {
        }

        public void onSuccess(OwnedPurchasesResult result) {
            if (result != null) {
                AppLog.i("Purchase_SubscriptionManager", "QueryRecordsCallback onSuccess!");
                // Purchased and placed record lists are merged into one list, purchased entries
                // first, so callers cannot tell which source an entry came from.
                List purchaseDataList = PurchaseUtils.convertInAppPurchaseDataList(result.getInAppPurchaseDataList());
                List placedDataList = PurchaseUtils.convertInAppPurchaseDataList(result.getPlacedInappPurchaseDataList());
                purchaseDataList.addAll(placedDataList);
                this.handleRecordQuerySuccess(purchaseDataList);
            } else {
                // A null result is handled as a failure, so waiting callbacks are still notified
                // and the busy flag is cleared.
                AppLog.w("Purchase_SubscriptionManager", "QueryRecordsCallback onSuccess but result is null");
                this.handleRecordQueryFailure("OwnedPurchasesResult is null!");
            }

        }

        public void onFailure(Exception e) {
            // Both branches notify the same way. The API status code only goes to the log, and
            // callbacks always receive error code 60060602 with a short message.
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                AppLog.e("Purchase_SubscriptionManager", "QueryRecordsCallback onFailure ErrorCode:" + apiException.getStatusCode(), apiException);
                this.handleRecordQueryFailure("queryRecords IapApiException");
            } else {
                AppLog.e("Purchase_SubscriptionManager", "QueryRecordsCallback onFailure", e);
                this.handleRecordQueryFailure("queryRecords fail");
            }

        }

        private void handleRecordQuerySuccess(final List<InAppPurchaseData> purchaseDataList) {
            // Clearing the flag before the posted notification runs lets a new query start at
            // once. Callbacks that the new query registers before the post runs are also reached
            // by this result and removed.
            SubscriptionManager.this.querySubscribeRecording = false;
            // With no waiters, nothing is posted and the result is dropped.
            if (CollectionUtils.isEmpty(SubscriptionManager.this.recordQueryCallbacks)) {
                AppLog.w("Purchase_SubscriptionManager", "queryRecordSuccess callbacks is empty!");
            } else {
                ThreadUtils.postToMain(new Runnable() {
                    public void run() {
                        RecordQueryCallback.this.notifyRecordCallbacksSuccess(purchaseDataList);
                    }
                });
            }
        }

        /**
         * Iterates a snapshot of the copy-on-write list, so callbacks added during notification
         * are neither called nor removed; they wait for the next result. Each callback is removed
         * only after it has been called, so while it runs it still counts as queued for the
         * contains check.
         */
        private void notifyRecordCallbacksSuccess(List<InAppPurchaseData> purchaseDataList) {
            ArrayList notifiedCallbacks = new ArrayList();
            Iterator iterator = SubscriptionManager.this.recordQueryCallbacks.iterator();

            InAppPurchaseQueryCallback2 queryCallback;
            while(iterator.hasNext()) {
                queryCallback = (InAppPurchaseQueryCallback2)iterator.next();
                if (queryCallback != null) {
                    queryCallback.onQuerySuccess(purchaseDataList);
                    notifiedCallbacks.add(queryCallback);
                }
            }

            // Removal happens in a second pass, outside the iteration. Only callbacks that were
            // actually called are removed.
            iterator = notifiedCallbacks.iterator();

            while(iterator.hasNext()) {
                queryCallback = (InAppPurchaseQueryCallback2)iterator.next();
                SubscriptionManager.this.recordQueryCallbacks.remove(queryCallback);
            }

            notifiedCallbacks.clear();
        }

        /**
         * Mirrors handleRecordQuerySuccess: it clears the flag, drops the failure if no one waits,
         * and otherwise notifies on the main thread.
         */
        private void handleRecordQueryFailure(final String errorMsg) {
            SubscriptionManager.this.querySubscribeRecording = false;
            if (CollectionUtils.isEmpty(SubscriptionManager.this.recordQueryCallbacks)) {
                AppLog.w("Purchase_SubscriptionManager", "queryRecordFailed callbacks is empty!");
            } else {
                ThreadUtils.postToMain(new Runnable() {
                    public void run() {
                        RecordQueryCallback.this.notifyRecordCallbacksFailure(errorMsg);
                    }
                });
            }
        }

        /**
         * Same snapshot-then-remove pattern as the success path, passing 60060602 and the message
         * to each waiter.
         */
        private void notifyRecordCallbacksFailure(String errorMsg) {
            ArrayList notifiedCallbacks = new ArrayList();
            Iterator iterator = SubscriptionManager.this.recordQueryCallbacks.iterator();

            InAppPurchaseQueryCallback2 queryCallback;
            while(iterator.hasNext()) {
                queryCallback = (InAppPurchaseQueryCallback2)iterator.next();
                if (queryCallback != null) {
                    queryCallback.onQueryFailed(60060602, errorMsg);
                    notifiedCallbacks.add(queryCallback);
                }
            }

            iterator = notifiedCallbacks.iterator();

            while(iterator.hasNext()) {
                queryCallback = (InAppPurchaseQueryCallback2)iterator.next();
                SubscriptionManager.this.recordQueryCallbacks.remove(queryCallback);
            }

            notifiedCallbacks.clear();
        }
    }

    /**
     * Listener shared by every owned-purchases query. It reduces the client result to renewing and
     * non-renewing purchase data before notifying subscription callbacks.
     */
    public class SubscriptionQueryCallback implements OnFailureListener, OnSuccessListener<OwnedPurchasesResult> {
        public SubscriptionQueryCallback() {
        }

        public void onSuccess(OwnedPurchasesResult result) {
            if (result != null) {
                AppLog.i("Purchase_SubscriptionManager", "QuerySubscribeCallback onSuccess!");
                List purchaseDataList = PurchaseUtils.convertInAppPurchaseDataList(result.getInAppPurchaseDataList());
                List placedDataList = PurchaseUtils.convertInAppPurchaseDataList(result.getPlacedInappPurchaseDataList());
                // The code treats the pair's first item as renewing data and passes its second
                // item on as non-renewing data. The pair itself is dereferenced, so it must not be
                // null.
                Pair renewPair = PurchaseUtils.siftRenewData(purchaseDataList, placedDataList);
                boolean autoRenew = false;
                InAppPurchaseData renewData = null;
                // autoRenew is true exactly when renewing data was found. Callbacks therefore get
                // either autoRenew true with a non-null renewData, or false with null.
                if (renewPair.first != null) {
                    AppLog.i("Purchase_SubscriptionManager", "QuerySubscribeCallback onSuccess has auto renew data");
                    autoRenew = true;
                    renewData = (InAppPurchaseData)renewPair.first;
                } else {
                    AppLog.i("Purchase_SubscriptionManager", "QuerySubscribeCallback onSuccess not auto renew data");
                }

                this.handleSubscriptionQuerySuccess(autoRenew, renewData, (InAppPurchaseData)renewPair.second);
            } else {
                AppLog.w("Purchase_SubscriptionManager", "QuerySubscribeCallback onSuccess but result is null");
                this.handleSubscriptionQueryFailure("OwnedPurchasesResult is null!");
            }

        }

        /**
         * As with record queries, any failure reaches callbacks as 60060602; the status code is
         * only logged.
         */
        public void onFailure(Exception e) {
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                AppLog.e("Purchase_SubscriptionManager", "QuerySubscribeCallback onFailure ErrorCode:" + apiException.getStatusCode(), apiException);
                this.handleSubscriptionQueryFailure("querySubscription IapApiException");
            } else {
                AppLog.e("Purchase_SubscriptionManager", "QuerySubscribeCallback onFailure", e);
                this.handleSubscriptionQueryFailure("querySubscription fail");
            }

        }

        private void handleSubscriptionQuerySuccess(final boolean autoRenew, final InAppPurchaseData renewData, final InAppPurchaseData nonRenewData) {
            // Same flag-before-post ordering as the record listener. The three values are captured
            // as finals for the posted runnable.
            SubscriptionManager.this.querySubscribing = false;
            if (CollectionUtils.isEmpty(SubscriptionManager.this.subscriptionQueryCallbacks)) {
                AppLog.w("Purchase_SubscriptionManager", "querySubcribeSuccess callbacks is empty!");
            } else {
                ThreadUtils.postToMain(new Runnable() {
                    public void run() {
                        SubscriptionQueryCallback.this.notifySubscriptionCallbacksSuccess(autoRenew, renewData, nonRenewData);
                    }
                });
            }
        }

        /**
         * Snapshot iteration and second-pass removal work as in the record listener; every waiter
         * gets the same three values.
         */
        private void notifySubscriptionCallbacksSuccess(boolean autoRenew, InAppPurchaseData renewData, InAppPurchaseData nonRenewData) {
            ArrayList notifiedCallbacks = new ArrayList();
            Iterator iterator = SubscriptionManager.this.subscriptionQueryCallbacks.iterator();

            InAppPurchaseQueryCallback3 queryCallback;
            while(iterator.hasNext()) {
                queryCallback = (InAppPurchaseQueryCallback3)iterator.next();
                if (queryCallback != null) {
                    queryCallback.onQuerySuccess(autoRenew, renewData, nonRenewData);
                    notifiedCallbacks.add(queryCallback);
                }
            }

            iterator = notifiedCallbacks.iterator();

            while(iterator.hasNext()) {
                queryCallback = (InAppPurchaseQueryCallback3)iterator.next();
                SubscriptionManager.this.subscriptionQueryCallbacks.remove(queryCallback);
            }

            notifiedCallbacks.clear();
        }

        /**
         * Clears the busy flag even when no callbacks wait, so a later querySubscription can start
         * a new request.
         */
        private void handleSubscriptionQueryFailure(final String errorMsg) {
            SubscriptionManager.this.querySubscribing = false;
            if (CollectionUtils.isEmpty(SubscriptionManager.this.subscriptionQueryCallbacks)) {
                AppLog.w("Purchase_SubscriptionManager", "querySubcribeFailed callbacks is empty!");
            } else {
                ThreadUtils.postToMain(new Runnable() {
                    public void run() {
                        SubscriptionQueryCallback.this.notifySubscriptionCallbacksFailure(errorMsg);
                    }
                });
            }
        }

        /**
         * Reports 60060602 to each waiter, then removes only those it notified.
         */
        private void notifySubscriptionCallbacksFailure(String errorMsg) {
            ArrayList notifiedCallbacks = new ArrayList();
            Iterator iterator = SubscriptionManager.this.subscriptionQueryCallbacks.iterator();

            InAppPurchaseQueryCallback3 queryCallback;
            while(iterator.hasNext()) {
                queryCallback = (InAppPurchaseQueryCallback3)iterator.next();
                if (queryCallback != null) {
                    queryCallback.onQueryFailed(60060602, errorMsg);
                    notifiedCallbacks.add(queryCallback);
                }
            }

            iterator = notifiedCallbacks.iterator();

            while(iterator.hasNext()) {
                queryCallback = (InAppPurchaseQueryCallback3)iterator.next();
                SubscriptionManager.this.subscriptionQueryCallbacks.remove(queryCallback);
            }

            notifiedCallbacks.clear();
        }
    }

    /**
     * Adapts the modify model's callback to ResultCallback14. It passes the code and message
     * through unchanged and ignores a null target.
     */
    public static class CancelSubscribeCallback implements ModifySubscriptionModel.ModifyCallback {
        public ResultCallback14 callback;

        public CancelSubscribeCallback(ResultCallback14 callback) {
            this.callback = callback;
        }

        public void onSuccess() {
            if (this.callback != null) {
                this.callback.onSuccess();
            }

        }

        public void onFailed(String errorCode, String errorMsg) {
            if (this.callback != null) {
                this.callback.onFailed(errorCode, errorMsg);
            }

        }
    }

    /**
     * Adapts the VIP purchase result, turning two specific string error codes into dedicated
     * callbacks.
     */
    public static class PurchaseVipCallback implements VipProductModel.PurchaseCallback {
        public PurchaseCallback2 callback;

        public PurchaseVipCallback(PurchaseCallback2 callback) {
            this.callback = callback;
        }

        public void onSuccess() {
            if (this.callback != null) {
                this.callback.onSuccess();
            }

        }

        /**
         * Codes are compared as strings. "60060104" goes to onCancel, "60050508" goes to
         * onRefreshProducts, and any other code goes to onFiled with the original code and
         * message.
         */
        public void onFailed(String errorCode, String errorMsg) {
            if (this.callback == null) {
                AppLog.w("Purchase_SubscriptionManager", "PurchaseVipCallback callback is null!");
            } else if (StringUtils3.isEqual(errorCode, String.valueOf(60060104))) {
                this.callback.onCancel();
            } else if (StringUtils3.isEqual(errorCode, String.valueOf(60050508))) {
                this.callback.onRefreshProducts();
            } else {
                this.callback.onFiled(errorCode, errorMsg);
            }

        }
    }
}
