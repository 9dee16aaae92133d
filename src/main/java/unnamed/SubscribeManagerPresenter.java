/*
 * Drives the VIP subscription-management screen. loadData checks the network, shows loading and
 * fetches VIP rights, keeping the first one. It then checks login and either shows products or
 * queries the current subscription. Cancelling runs in two steps: prepareCancelSubscribe
 * re-queries and stores cancelSubscriptionData, and cancelSubScription then sends that stored
 * value, so the prepare step must run first. A subscribe-success event reloads everything.
 */
package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SubscribeManagerPresenter extends BasePresenter3<SubscribeManagerContract.SubscribeView>
        implements EventListener6, SubscribeManagerContract.SubscribeActions {

    private static final String TAG = "Purchase_VIP_SubscribeManagerPresenter";

    /**
     * Last current subscription seen, set by getSubScriptionInfo or on a product change in
     * prepareCancelSubscribe; it is compared there and reported after a cancel.
     */
    public InAppPurchaseData subscriptionData;
    /**
     * Set only when the re-queried product matches; cancelSubScription passes it as is.
     */
    public InAppPurchaseData cancelSubscriptionData;
    /**
     * First right from the latest rights load; the error path sets it to null.
     */
    public RightDisplayInfo rightDisplayInfo;
    public ActionRegistry subscriber;

    public SubscribeManagerPresenter(SubscribeManagerContract.SubscribeView view) {
        super(view);
        // Passes this presenter as the listener, so onEventMessageReceive fires once
        // registerReceivers has run.
        subscriber = DefaultHolder.getInstance().getSubscriber(this);
    }

    @Override
    public void registerReceivers() {
        // The action is added before register so the subscription covers it.
        subscriber.addAction("purchase_event_vip_subscribe_success");
        subscriber.register();
    }

    @Override
    public void unregisterReceivers() {
        subscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage msg) {

        if (msg == null) {
            return;
        }

        if (StringUtils4.isEqual("purchase_event_vip_subscribe_success", msg.getAction())) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // When offline, only the network error is shown and no request starts.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w(TAG, "loadData, Network not connected!");
            getView().showNetError();
            return;
        }

        getView().showLoadingView();
        getVipProducts();
    }

    @Override
    public void prepareCancelSubscribe() {
        // 检查ORDER是否有变化
        SubscriptionManager.getInstance().querySubscription(getView().getActivity() , new InAppPurchaseQueryCallback3() {
            @Override
            public void onQueryFailed(int returnCode , String errMsg) {
                AppLog2.w(TAG, "prepareCancelSubscribe onQueryFailed!");
                // A failed query still opens the retention dialog, possibly with null rights info.
                getView().showRetentionDialog(rightDisplayInfo);
            }

            @Override
            public void onQuerySuccess(boolean isNeverSubscriped , InAppPurchaseData currentSubscription , InAppPurchaseData senceSubscription) {
                // Three outcomes follow: the same product shows the retention dialog, a different
                // product updates subscriptionData and tells the view, and no subscription is
                // shown as already cancelled.
                if (currentSubscription != null) {
                    // 检查这次的产品ID和上次是否一样
                    if (subscriptionData != null && StringUtils4.isEqual(
                            subscriptionData.getProductId() , currentSubscription.getProductId())) {
                        AppLog2.i(TAG, "prepareCancelSubscribe onQuerySuccess is enabling!");
                        // 优先使用场景订阅信息，没有时使用当前订阅信息
                        if (senceSubscription != null) {
                            cancelSubscriptionData = senceSubscription;
                        } else {
                            cancelSubscriptionData = currentSubscription;
                        }

                        // 显示挽留弹窗
                        getView().showRetentionDialog(rightDisplayInfo);
                    } else {
                        AppLog2.i(TAG, "prepareCancelSubscribe onQuerySuccess product has change!");
                        subscriptionData = currentSubscription;
                        // 切成新的产品
                        getView().subscribeChange(subscriptionData);
                    }
                } else {
                    AppLog2.i(TAG, "prepareCancelSubscribe onQuerySuccess not enabling!");
                    // 显示取消成功的View
                    getView().cancelSuccess();
                }
            }
        });
    }

    @Override
    public void cancelSubScription() {
        // Checked first so an offline cancel shows its own error without contacting the
        // subscription manager.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w(TAG, "cancelSubScription, Network not connected!");
            getView().cancelNetError();
            return;
        }

        // 取消订阅
        SubscriptionManager.getInstance().cancelSubscribe(cancelSubscriptionData ,
                new ResultCallback14() {
            @Override
            public void onFailed(String errorCode , String errorMsg) {
                AppLog2.e(TAG , "cancelSubScription onFailed, ErrorCode: " + errorCode + " ,ErrorMsg: " + errorMsg);

                // 根据错误码，显示不同Text
                getView().cancelFail(getErrorMessage(errorCode));
            }

            @Override
            public void onSuccess() {
                AppLog2.i(TAG, "cancelSubScription onSuccess!");
                // Reports subscriptionData, not the data actually sent for cancellation.
                V005EventUtils.reportV005EventIF5(subscriptionData);
                getView().cancelSuccess();
            }
        });
    }

    @Override
    public void getVipProducts() {
        // 获取VIP配置信息
        ReaderInterfaceCacheUtil.getRightDisplayInfos(new RequestCallback4<AllVipRights>() {
            @Override
            public void onComplete(AllVipRights allVipRights) {
                AppLog2.i(TAG, "getVipProducts onComplete!");

                // 取第一个权益
                List<RightDisplayInfo> rightDisplayInfoList = (allVipRights == null) ? null
                        : allVipRights.getRightList();

                // Both completion and error go on to refreshSubscription, so the screen always
                // reaches the subscription step.
                rightDisplayInfo = CollectionUtils.getListElement(rightDisplayInfoList, 0);
                // 权益获取后，检查订阅状态
                refreshSubscription();
            }

            @Override
            public void onError(String errorCode) {
                AppLog2.e(TAG, "getVipProducts onError, ErrorCode: " + errorCode);
                rightDisplayInfo = null;

                // 权益获取失败，也检查订阅状态
                refreshSubscription();
            }
        } , false);
    }

    @Override
    public void getSubScriptionInfo() {
        SubscriptionManager.getInstance().querySubscription(getView().getActivity() , new InAppPurchaseQueryCallback3() {
            @Override
            public void onQueryFailed(int returnCode , String errMsg) {
                AppLog2.w(TAG, "getSubScriptionInfo onQueryFailed!");
                // 显示错误页面
                getView().showErrorView();
            }
            @Override
            public void onQuerySuccess(boolean isNeverSubscriped , InAppPurchaseData currentSubscription , InAppPurchaseData senceSubscription) {
                // Having no current subscription falls back to showing purchasable products or the
                // empty view.
                if (currentSubscription == null) {
                    AppLog2.i(TAG, "getSubScriptionInfo onQuerySuccess not enabling!");
                    showVipProductOrEmpty();
                } else {
                    AppLog2.i(TAG, "getSubScriptionInfo onQuerySuccess is enabling!");
                    subscriptionData = currentSubscription;
                    getView().showSubscriptionInfo(subscriptionData);
                }
            }
        });
    }

    /**
     * A failed account check skips the subscription query entirely.
     */
    private void refreshSubscription() {
        // 权益获取后，检查订阅状态
        if (!LoginManager3.getInstance().checkAccountState()) {
            // 显示权益信息和空白订阅页面
            showVipProductOrEmpty();
            return;
        }

        // 获取订阅状态
        getSubScriptionInfo();
    }

    private void showVipProductOrEmpty() {
        // 没有登录或没有订包
        List<Product> productList = null;
        // A null rightDisplayInfo leaves productList null.
        if (rightDisplayInfo != null) {
            productList = CollectionUtils.getNonNullList(rightDisplayInfo.getProductList());
        }

        if (!CollectionUtils.isNotEmpty(productList)) {
            getView().showEmptyView();
        } else {
            Product subscriptionProduct = null;
            // Takes the first continuous-monthly product, then lets any highlighted one replace
            // it, so the last highlighted wins. For example, [A, B highlighted, C] gives B, and [B
            // highlighted, C highlighted] gives C.
            for (Product p : productList) {
                // 只要连续包月
                if ((Product.ProductType.VIP_CONTINUOUS.getType() ==
                        p.getType()) && (p.isHighLight() || subscriptionProduct == null)) {
                    subscriptionProduct = p;
                }
            }

            // With products but none continuous, the view shows the rights without a subscribe
            // option.
            if (subscriptionProduct != null) {
                // 显示连续包月产品信息
                showVipPromotion(subscriptionProduct);
            } else {
                getView().showNoSubscribeVipInfo(rightDisplayInfo);
            }
        }
    }

    /**
     * The flag is false when the product has no promotions. Otherwise it is true when logged out,
     * when the record query fails, or when there are no records.
     */
    private void showVipPromotion(Product product) {
        if (!CollectionUtils.isNotEmpty(CollectionUtils.getNonNullList(product.getVipPromotionList()))) {
            getView().showOpenVipInfo(product, false);
            return;
        }
        if (LoginManager3.getInstance().checkAccountState()) {
            SubscriptionManager.getInstance().querySubscribeRecords(getView().getActivity() , new InAppPurchaseQueryCallback2() {
                @Override
                public void onQueryFailed(int returnCode , String errMsg) {
                    AppLog2.e(TAG, "querySubscribeRecords onFailed, ErrorCode: " + returnCode + " ,ErrorMsg: " + errMsg);
                    getView().showOpenVipInfo(product, true);
                }

                @Override
                public void onQuerySuccess(List<InAppPurchaseData> subscriptionList) {
                    AppLog2.i(TAG, "querySubscribeRecords onSuccess!");
                    getView().showOpenVipInfo(product, CollectionUtils.isEmpty(subscriptionList));
                }
            });
        } else {
            getView().showOpenVipInfo(product, true);
        }
    }

    /**
     * Only the two listed codes get specific messages; any other code, null included, gets the
     * generic failure text.
     */
    private String getErrorMessage(String errorCode) {
        // 根据返回值选择提示文案
        if (StringUtils4.isEqual("305102", errorCode)) {
            return ResourceUtils.getString(
                    getView().getContext(), R.string.overseas_user_subscribe_operation_not_support);
        } else if (StringUtils4.isEqual("305043", errorCode)) {
            return ResourceUtils.getString(getView().getContext(), R.string.overseas_user_subscribe_cancel_is_being_processed);
        } else {
            return ResourceUtils.getString(getView().getContext(), R.string.overseas_user_cancel_auto_renew_fail);
        }
    }

}
