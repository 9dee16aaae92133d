/*
 * Implements ISubscriptionService by forwarding each call, with its arguments and callback
 * unchanged, to the SubscriptionManager singleton. Every method returns void, so results reach the
 * caller only through those callbacks.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.purchase.api.ISubscriptionService;
import com.huawei.reader.purchase.api.bean.VipPurchaseParams;

public class SubscriptionServiceImpl implements ISubscriptionService {
	@Override
	public void subscriptionVip(VipPurchaseParams vipPurchaseParams, SubscriptionCallback subscribeCallback) {
		SubscriptionManager.getInstance().subscribe(vipPurchaseParams, subscribeCallback);
	}

	/**
	 * One of two cancel overloads: this one passes an Activity and a CancelSubscriptionCallback.
	 * The other omits the Activity and reports through ResultCallback14.
	 */
	@Override
	public void cancelSubscription(Activity activity, InAppPurchaseData inAppPurchaseData,
                                   CancelSubscriptionCallback cancelCallback) {
		SubscriptionManager.getInstance().cancelSubscribe(activity, inAppPurchaseData, cancelCallback);
	}

	@Override
	public void cancelSubscription(InAppPurchaseData inAppPurchaseData, ResultCallback14 cancelResultCallback) {
		SubscriptionManager.getInstance().cancelSubscribe(inAppPurchaseData, cancelResultCallback);
	}

	/**
	 * Buying a single Product goes to purchaseVip, separate from the subscribe path that takes
	 * VipPurchaseParams.
	 */
	@Override
	public void purchaseVipProduct(Product product, PurchaseCallback2 purchaseCallback) {
		SubscriptionManager.getInstance().purchaseVip(product, purchaseCallback);
	}

	@Override
	public void querySubscription(Activity activity, InAppPurchaseQueryCallback3 queryCallback) {
		SubscriptionManager.getInstance().querySubscription(activity, queryCallback);
	}
}
