/*
 * Service contract for subscription actions: cancelling a subscription, buying a VIP product,
 * querying subscriptions and subscribing to VIP.
 */
package com.huawei.reader.purchase.api;

import android.app.Activity;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.purchase.api.bean.VipPurchaseParams;

import unnamed.BaseService;
import unnamed.CancelSubscriptionCallback;
import unnamed.ResultCallback14;
import unnamed.PurchaseCallback2;
import unnamed.InAppPurchaseQueryCallback3;
import unnamed.SubscriptionCallback;

public interface ISubscriptionService extends BaseService {
    /**
     * Two cancelSubscription overloads exist. This one takes an Activity and a
     * CancelSubscriptionCallback; the next takes only the purchase data and a ResultCallback14.
     */
    void cancelSubscription(Activity activity, InAppPurchaseData inAppPurchaseData, CancelSubscriptionCallback cancelSubscriptionCallback);

    void cancelSubscription(InAppPurchaseData inAppPurchaseData, ResultCallback14 resultCallback);

    void purchaseVipProduct(Product product, PurchaseCallback2 purchaseCallback);

    /**
     * Querying needs an Activity, unlike the second cancel overload.
     */
    void querySubscription(Activity activity, InAppPurchaseQueryCallback3 queryCallback);

    void subscriptionVip(VipPurchaseParams vipPurchaseParams, SubscriptionCallback subscriptionCallback);
}
