/*
 * Drives the VIP multi-equity subscription screen. loadData checks the network, shows a loading
 * view and queries subscriptions. Each current purchase is paired with any unsubscribe-list record
 * of the same product group, then matched to right display data by product ID before the view
 * lists it. Cancelling takes two steps: prepareCancelSubscribe re-queries to choose between a
 * retention dialog, a refresh and an immediate success, and cancelSubScription asks
 * SubscriptionManager to cancel. Once registerReceivers has run, a subscribe-success event reloads
 * everything, until unregisterReceivers is called.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class MultiEquityPresenter
        extends BasePresenter3<VipSubscriptionContract.SubscriptionView>
        implements EventListener6, VipSubscriptionContract.Presenter {

    private static final String TAG = "Purchase_VIP_MultiEquityManagerPresenter";

    /**
     * Created with this presenter as listener; it delivers nothing until registerReceivers adds
     * the action and registers, and the same instance is unregistered later.
     */
    public ActionRegistry eventSubscriber;

    public MultiEquityPresenter(@NonNull VipSubscriptionContract.SubscriptionView view) {
        super(view);
        this.eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);
    }

    @Override
    public void cancelSubScription(final SubscriptionRightInfo subscribeInfo) {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w(TAG, "cancelSubScription, Network not connected!");
            this.getView().cancelNetError();
        } else {
            if (subscribeInfo != null) {
                InAppPurchaseData purchaseData;
                SubscriptionManager manager;
                if (subscribeInfo.getUnsubscribeData() == null) {
                    purchaseData = subscribeInfo.getAppPurchaseData();
                } else {
                    purchaseData = subscribeInfo.getUnsubscribeData();
                }

                manager = SubscriptionManager.getInstance();
                manager.cancelSubscribe(purchaseData, new ResultCallback14() {
                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        AppLog2.e(MultiEquityPresenter.TAG, "cancelSubScription onFailed, ErrorCode: " + errorCode
                                + " ,ErrorMsg: " + errorMsg);
                        MultiEquityPresenter.getCancelFailView(MultiEquityPresenter.this).cancelFail(
                                MultiEquityPresenter.accessCancelErrorMessage(MultiEquityPresenter.this, errorCode)
                        );
                    }

                    @Override
                    public void onSuccess() {
                        AppLog2.i(MultiEquityPresenter.TAG, "cancelSubScription onSuccess!");
                        // The report uses the current purchase even when the unsubscribe record
                        // was the one cancelled.
                        V005EventUtils.reportV005EventIF5(subscribeInfo.getAppPurchaseData());
                        MultiEquityPresenter.getCancelSuccessViewForCancel(MultiEquityPresenter.this).cancelSuccess(subscribeInfo);
                    }
                });
            }
        }

    }

    /**
     * Produces one entry per non-null purchase, in list order; a null or empty purchase list gives
     * an empty list, never null. Example: purchases A (group g1) and B (group g2), with an
     * unsubscribe list holding C (group g1), give [A paired with C, B paired with null].
     */
    private List<SubscriptionRightInfo> buildSubscriptionInfos(List<InAppPurchaseData> purchaseList, List<InAppPurchaseData> unsubscribeList) {
        ArrayList<SubscriptionRightInfo> subscribeInfos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(purchaseList)) {
            for (InAppPurchaseData inAppPurchaseData : purchaseList) {
                if (inAppPurchaseData == null) {
                    continue;
                }
                SubscriptionRightInfo info = new SubscriptionRightInfo();
                info.setAppPurchaseData(inAppPurchaseData);
                InAppPurchaseData unsubscribeData = findInAppPurchaseByGroup(inAppPurchaseData.getProductGroup(), unsubscribeList);
                info.setUnsubscribeData(unsubscribeData);
                subscribeInfos.add(info);
            }

        }

        return subscribeInfos;
    }

    /**
     * Codes "305102" and "305043" each map to their own message; any other code gets the generic
     * auto-renew failure text. Each branch resolves the string through the view's context.
     */
    private String getCancelErrorMessage(String errorCode) {
        int messageResId;
        Context context;
        if (StringUtils4.isEqual("305102", errorCode)) {
            context = this.getView().getContext();
            messageResId = R.string.overseas_user_subscribe_operation_not_support;
        } else if (StringUtils4.isEqual("305043", errorCode)) {
            context = this.getView().getContext();
            messageResId = R.string.overseas_user_subscribe_cancel_is_being_processed;
        } else {
            context = this.getView().getContext();
            messageResId = R.string.overseas_user_cancel_auto_renew_fail;
        }

        return ResUtils.getString(context, messageResId);
    }

    /**
     * Returns the first non-null entry whose product group equals groupId, or null when none
     * matches.
     */
    private InAppPurchaseData findInAppPurchaseByGroup(String groupId, List<InAppPurchaseData> dataList) {
        Iterator<InAppPurchaseData> iterator;
        InAppPurchaseData data;
        boolean empty = CollectionUtils.isEmpty(dataList);
        // Breaking out of this block skips the warning, which happens only when the list has
        // entries and groupId is not blank; otherwise null is returned at once.
        checkArguments:
        {
            if (!empty) {
                if (!StringUtils4.isBlank(groupId)) {
                    break checkArguments;
                }
            }

            AppLog2.w(TAG, "getInAppPurchaseDataByGroup dataList is empty or groupId is blank!");
            return null;
        }

        iterator = dataList.iterator();

        // Null entries are stepped over; running out of entries ends the search with null.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            data = iterator.next();
        } while (data == null || !StringUtils4.isEqual(groupId, data.getProductGroup()));

        return data;

    }

    /**
     * Matching is by product ID. The current purchase is tried first, and the unsubscribe record
     * only when that finds nothing or there is no current purchase. Returns null for an empty
     * list, a null subscribeInfo or no match.
     */
    private RightDisplayInfo matchRightDisplayInfo(List<RightDisplayInfo> rightList, SubscriptionRightInfo subscribeInfo) {
        RightDisplayInfo result;
        RightDisplayInfo noMatch = null;
        RightDisplayInfo matched = null;
        if (!CollectionUtils.isEmpty(rightList) && subscribeInfo != null) {
            InAppPurchaseData appPurchaseData = subscribeInfo.getAppPurchaseData();
            if (appPurchaseData != null) {
                matched = RightDisplayMatcher.matchRightDisplayInfoByProductId(rightList, appPurchaseData.getProductId());
            }

            result = matched;
            if (matched == null) {
                InAppPurchaseData unsubscribeData = subscribeInfo.getUnsubscribeData();
                result = matched;
                if (unsubscribeData != null) {
                    result = RightDisplayMatcher.matchRightDisplayInfoByProductId(rightList, unsubscribeData.getProductId());
                }
            }
        } else {
            AppLog2.w(TAG, "getRightDisplayBySubscribeInfo rightList is empty or subscribeInfo is null!");
            result = noMatch;
        }

        return result;
    }

    /**
     * This and the following static methods let the anonymous callbacks reach private methods and
     * the view; every get...View variant returns the same getView() result.
     */
    public static List<SubscriptionRightInfo> accessBuildSubscriptionInfos(MultiEquityPresenter presenter, List<InAppPurchaseData> purchaseList, List<InAppPurchaseData> unsubscribeList) {
        return presenter.buildSubscriptionInfos(purchaseList, unsubscribeList);
    }

    public static String accessCancelErrorMessage(MultiEquityPresenter presenter, String errorCode) {
        return presenter.getCancelErrorMessage(errorCode);
    }

    public static InAppPurchaseData accessFindPurchaseByGroup(MultiEquityPresenter presenter, String groupId, List<InAppPurchaseData> dataList) {
        return presenter.findInAppPurchaseByGroup(groupId, dataList);
    }

    public static VipSubscriptionContract.SubscriptionView getSubscribeChangeView(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static VipSubscriptionContract.SubscriptionView getCancelSuccessView(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static VipSubscriptionContract.SubscriptionView getRetentionView(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static VipSubscriptionContract.SubscriptionView getRetentionFailView(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static VipSubscriptionContract.SubscriptionView getQueryErrorView(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static VipSubscriptionContract.SubscriptionView getVipProductsErrorView(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static VipSubscriptionContract.SubscriptionView getVipProductsView(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static VipSubscriptionContract.SubscriptionView getCancelSuccessViewForCancel(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static VipSubscriptionContract.SubscriptionView getCancelFailView(MultiEquityPresenter presenter) {
        return presenter.getView();
    }

    public static RightDisplayInfo accessMatchRightDisplay(MultiEquityPresenter presenter, List<RightDisplayInfo> rightList, SubscriptionRightInfo subscribeInfo) {
        return presenter.matchRightDisplayInfo(rightList, subscribeInfo);
    }

    @Override
    public void getSubScriptionInfo() {
        // Without a valid account the empty view is shown and no query is made.
        if (LoginManager3.getInstance().checkAccountState()) {
            MultiEquitySubscribeManager manager = MultiEquitySubscribeManager.getInstance();
            manager.queryMultiEquitySubscribe(this.getView().getActivity(), new InAppPurchaseQueryCallback() {
                @Override
                public void onQueryFailed(int errorCode, String errorMsg) {
                    AppLog2.e(MultiEquityPresenter.TAG, "getSubScriptionInfo onQueryFailed ErrorCode: " + errorCode);
                    MultiEquityPresenter.getQueryErrorView(MultiEquityPresenter.this).showErrorView();
                }

                @Override
                public void onQuerySuccess(List<InAppPurchaseData> purchaseList, List<InAppPurchaseData> unsubscribeList) {
                    AppLog2.i(MultiEquityPresenter.TAG, "getSubScriptionInfo onQuerySuccess!");
                    // A successful query feeds straight into getVipProducts, which finishes by
                    // showing either the list or the empty view.
                    MultiEquityPresenter.this.getVipProducts(MultiEquityPresenter.accessBuildSubscriptionInfos(MultiEquityPresenter.this, purchaseList, unsubscribeList));
                }
            }
            );
        } else {
            AppLog2.w(TAG, "getSubScriptionInfo not login!");
            this.getView().showEmptyView();
        }
    }

    @Override
    public void getVipProducts(final List<SubscriptionRightInfo> subscribeInfos) {


        // An empty list shows the empty view without requesting right display data.
        if (CollectionUtils.isNotEmpty(subscribeInfos)) {
            ReaderInterfaceCacheUtil.getRightDisplayInfos(new RequestCallback4<AllVipRights>() {
                @Override
                public void onComplete(AllVipRights allVipRights) {
                    AppLog2.i(MultiEquityPresenter.TAG, "getVipProducts onComplete!");
                    if (allVipRights != null && CollectionUtils.isNotEmpty(allVipRights.getRightList())) {
                        // Entries are changed in place: rightDisplayInfo is set even when it is
                        // null, but rightId only when a match exists, so an unmatched entry keeps
                        // any earlier rightId.
                        for (SubscriptionRightInfo subscriptionInfo : subscribeInfos) {
                            if (subscriptionInfo == null) {
                                continue;
                            }
                            RightDisplayInfo rightDisplayInfo = MultiEquityPresenter.accessMatchRightDisplay(MultiEquityPresenter.this, allVipRights.getRightList(), subscriptionInfo);
                            subscriptionInfo.setRightDisplayInfo(rightDisplayInfo);
                            if (rightDisplayInfo != null) {
                                subscriptionInfo.setRightId(rightDisplayInfo.getRightId());
                            } else {
                                AppLog2.w(MultiEquityPresenter.TAG, "getVipProducts not find RightDisplayInfo!");
                            }
                        }
                    } else {
                        AppLog2.w(MultiEquityPresenter.TAG, "getVipProducts onComplete but no RightDisplayInfo!");
                    }

                    // The list is shown whether or not any right was matched.
                    MultiEquityPresenter.getVipProductsView(MultiEquityPresenter.this).showSubscriptionInfos(subscribeInfos);
                }

                @Override
                public void onError(String errorCode) {
                    AppLog2.e(MultiEquityPresenter.TAG, "getVipProducts onError ErrorCode: " + errorCode);
                    // On a lookup error the entries are still shown, just without display data.
                    MultiEquityPresenter.getVipProductsErrorView(MultiEquityPresenter.this).showSubscriptionInfos(subscribeInfos);
                }
            });
        } else {
            AppLog2.w(TAG, "getVipProducts subscribeInfos is empty!");
            this.getView().showEmptyView();
        }
    }

    @Override
    public void loadData() {
        // Offline, the network error view is shown and nothing is queried.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w(TAG, "loadData, Network not connected!");
            this.getView().showNetError();
        } else {
            this.getView().showLoadingView();
            this.getSubScriptionInfo();
        }

    }

    @Override
    public void onEventMessageReceive(EventMessage msg) {
        // Only the subscribe-success action triggers a full reload; null messages and other
        // actions are ignored.
        if (msg != null && StringUtils4.isEqual("purchase_event_vip_subscribe_success", msg.getAction())) {
            this.loadData();
        }
    }

    @Override
    public void prepareCancelSubscribe(final SubscriptionRightInfo subscribeInfo) {
        if (subscribeInfo == null) {
            AppLog2.w(TAG, "prepareCancelSubscribe subscribeInfo is null!");
        } else {
            final InAppPurchaseData purchaseData;
            if (subscribeInfo.getUnsubscribeData() == null) {
                purchaseData = subscribeInfo.getAppPurchaseData();
            } else {
                purchaseData = subscribeInfo.getUnsubscribeData();
            }

            if (purchaseData != null) {
                MultiEquitySubscribeManager manager = MultiEquitySubscribeManager.getInstance();
                manager.queryMultiEquitySubscribe(this.getView().getActivity(), new InAppPurchaseQueryCallback() {
                    @Override
                    public void onQueryFailed(int errorCode, String errorMsg) {
                        AppLog2.e(MultiEquityPresenter.TAG, "prepareCancelSubscribe onQueryFailed ErrorCode: " + errorCode);
                        // A failed query still offers the retention dialog.
                        MultiEquityPresenter.getRetentionFailView(MultiEquityPresenter.this).showRetentionDialog(subscribeInfo);
                    }

                    @Override
                    public void onQuerySuccess(List<InAppPurchaseData> purchaseList, List<InAppPurchaseData> unsubscribeList) {
                        AppLog2.i(MultiEquityPresenter.TAG, "prepareCancelSubscribe onQuerySuccess!");
                        InAppPurchaseData currentData = MultiEquityPresenter.accessFindPurchaseByGroup(MultiEquityPresenter.this, purchaseData.getProductGroup(), purchaseList);
                        InAppPurchaseData unsubscribeData = MultiEquityPresenter.accessFindPurchaseByGroup(MultiEquityPresenter.this, purchaseData.getProductGroup(), unsubscribeList);
                        // Outcomes for the purchase's product group: with no current purchase the
                        // subscription is already gone, so cancelSuccess is reported; a current
                        // purchase plus an unsubscribe record carrying the same subscription ID
                        // shows the retention dialog; otherwise the view is told of a change and
                        // the list is rebuilt. Example: ID "s1" with an unsubscribe record "s1"
                        // gives the dialog, while "s2" or no record gives the refresh.
                        if (currentData != null) {
                            if (unsubscribeData != null && StringUtils4.isEqual(purchaseData.getSubscriptionId(), unsubscribeData.getSubscriptionId())) {
                                MultiEquityPresenter.getRetentionView(MultiEquityPresenter.this).showRetentionDialog(subscribeInfo);
                            } else {
                                MultiEquityPresenter.getSubscribeChangeView(MultiEquityPresenter.this).subscribeChange();
                                MultiEquityPresenter presenter = MultiEquityPresenter.this;
                                MultiEquityPresenter.this.getVipProducts(MultiEquityPresenter.accessBuildSubscriptionInfos(presenter, purchaseList, unsubscribeList));
                            }
                        } else {
                            MultiEquityPresenter.getCancelSuccessView(MultiEquityPresenter.this).cancelSuccess(subscribeInfo);
                        }

                    }
                }
                );
            }

        }
    }

    @Override
    public void registerReceivers() {
        // Listens only for the subscribe-success action that onEventMessageReceive checks.
        this.eventSubscriber.addAction("purchase_event_vip_subscribe_success");
        this.eventSubscriber.register();
    }

    @Override
    public void unregisterReceivers() {
        this.eventSubscriber.unregister();
    }
}
