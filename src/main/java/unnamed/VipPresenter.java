/*
 * Presenter for the VIP rights screen that chains three asynchronous loads: the user's VIP right,
 * then subscription state, then the right display list, pushing each result to the view. getData
 * starts the chain after a network check. UserVipRightCallback gives the view the first right,
 * posts events for buy results, and then either continues to querySubscription or hides loading.
 * querySubscription and querySubscribeRecords turn login state and store results into the
 * showContent flag for getProductList, whose callback fills the display info and hides loading.
 * Each failure is logged and the chain goes on with null or false.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.account.LoginManager;

public abstract class VipPresenter<V extends VipRightContract.View2> extends BasePresenter3<V> implements VipRightContract.Presenter {
    private static final String TAG = "Purchase_VIP_VipPresenter";

    /**
     * Constructor
     *
     * @param view View
     */
    public VipPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * 获取VIP数据
     *
     * @param loadMore    是否加载更多，false时显示加载中
     */
    @Override
    public void getData(boolean loadMore) {
        // With no network, the view shows the error state, no request is made and the loading view
        // is never shown.
        if (!NetworkUtils2.isNetworkConn()) {
            Logger.w(TAG, "getData, Network not connected!");
            getView().showNetError();
            return;
        }

        // loadMore true keeps the current content visible. Either way the chain starts with
        // refresh true, so it goes on to the subscription check.
        if (!loadMore) {
            getView().showLoadingView();
        }
        getUserVipRight(false, true, false);
    }

    /**
     * 获取会员特权产品列表
     *
     * @param isRefresh   是否刷新
     * @param showContent 是否展示content
     */
    @Override
    public void getProductList(boolean isRefresh, boolean showContent) {
        // The anonymous callback captures isRefresh and showContent and passes them to the view
        // unchanged.
        RequestCallback4<AllVipRights> callback = new RequestCallback4<AllVipRights>() {
            @Override
            public void onComplete(AllVipRights allVipRightsInfo) {
                Logger.i(TAG, "getProductList onComplete!");
                // Only the first entry of the right list is shown; a null result or empty list
                // gives null.
                RightDisplayInfo rightDisplayInfo = extractRightDisplayInfo(VipPresenter.this, allVipRightsInfo);
                ((VipRightContract.View2) getViewForProduct(VipPresenter.this)).setRightDisplayInfo(rightDisplayInfo, isRefresh, showContent);
                ((VipRightContract.View2) getViewForLoading(VipPresenter.this)).hideLoadingView();
            }

            @Override
            public void onError(String errorCode) {
                // The view still receives setRightDisplayInfo, with null, and loading is hidden on
                // both paths, which ends every chain started with refresh true.
                Logger.e(TAG, "getProductList onError, ErrorCode: " + errorCode);

                ((VipRightContract.View2) getViewForError(VipPresenter.this)).setRightDisplayInfo(null, isRefresh, showContent);
                ((VipRightContract.View2) getViewForLoadingHide(VipPresenter.this)).hideLoadingView();
            }
        };
        ReaderInterfaceCacheUtil.getRightDisplayInfos(callback, false);
    }

    /**
     * 获取用户VIP特权信息
     *
     * @param isBuyResult 是否是VIP购买结果
     * @param refresh     是否继续查询订阅信息
     * @param isRefresh   是否为订阅结果
     */
    @Override
    public void getUserVipRight(boolean isBuyResult, boolean refresh, boolean isRefresh) {
        // Each call gets its own callback instance holding the three flags, so separate requests
        // do not share them.
        ReaderInterfaceCacheUtil.getUserVipRight(new UserVipRightCallback(isBuyResult, refresh, isRefresh), false);
    }

    public class UserVipRightCallback implements RequestCallback4<List<UserVipRight>> {
        public boolean isBuyResult;

        public boolean refresh;

        public boolean isRefresh;

        public UserVipRightCallback(boolean isBuyResult, boolean refresh, boolean isRefresh) {
            this.isBuyResult = isBuyResult;
            this.refresh = refresh;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onComplete(List<UserVipRight> userVipRightList) {
            Logger.i(TAG, "GetUserVipRightCallBack onComplete");
            // Only the first right is used; a null or empty list becomes null.
            UserVipRight userVipRight = ListUtils.isNotEmpty(userVipRightList) ? userVipRightList.get(0) : null;
            handleUserVipRight(userVipRight);
        }

        @Override
        public void onError(String errorCode) {
            Logger.e(TAG, "GetUserVipRightCallBack ErrorCode:" + errorCode);
            // Errors are handled like an empty result, so the view update and the rest of the
            // chain still run.
            handleUserVipRight(null);
        }

        /**
         * 处理用户VIP特权信息
         */
        private void handleUserVipRight(UserVipRight userVipRight) {
            ((VipRightContract.View2) getViewForUserRight(VipPresenter.this)).setUserVipRightInfo(userVipRight, isBuyResult, isRefresh);
            // A buy result posts a recharge event, plus a subscribe-success event when isRefresh
            // is also set; plain loads post nothing.
            if (isBuyResult) {
                publishRechargeEvent();
                if (isRefresh) {
                    publishSubscribeSuccessEvent();
                }
            }

            // With refresh true, loading stays visible until getProductList completes; otherwise
            // the chain ends here and loading is hidden now.
            if (refresh) {
                querySubscription();
            } else {
                ((VipRightContract.View2) getViewForUserRightLoading(VipPresenter.this)).hideLoadingView();
            }
        }

        /**
         * 发送Event数据
         */
        private void publishRechargeEvent() {
            // Reports a VIP recharge with status 1 through the default publisher.
            EventMessage eventMessage = new EventMessage();
            eventMessage.setAction("recharge_pay");
            eventMessage.putExtra("product_type", Product.ProductType.VIP.getType());
            eventMessage.putExtra("recharge_status", 1);
            DefaultHolder.getInstance().getPublisher().post(eventMessage);
        }

        private void publishSubscribeSuccessEvent() {
            EventMessage eventMessage = new EventMessage("purchase_event_vip_subscribe_success");
            DefaultHolder.getInstance().getPublisher().post(eventMessage);
        }
    }

    /**
     *  查询是否存在已支付连续包月的订单
     */
    @Override
    public void querySubscription() {
        // Logged-out users skip the store query and go straight to the record check with false.
        if (LoginManager.getInstance().checkAccountState()) {
            Logger.i(TAG, "querySubscription isLogin");
            SubscriptionManager.getInstance().querySubscription(getView().getActivity(), new InAppPurchaseQueryCallback3() {
                @Override
                public void onQuerySuccess(boolean isSubscribed, InAppPurchaseData saveInAppPurchaseData,
                    InAppPurchaseData queryEvidenceInAppPurchaseData) {
                    // An active subscription makes querySubscribeRecords load the product list at
                    // once, skipping the record query.
                    querySubscribeRecords(isSubscribed);
                }

                @Override
                public void onQueryFailed(int errorCode, String errorReason) {
                    Logger.e(TAG, "querySubscription ErrorCode:" + errorCode + ", ErrorMsg:" + errorReason);
                    // 接口失败不影响后面的展示数据
                    querySubscribeRecords(false);
                }
            });
        } else {
            Logger.i(TAG, "querySubscription not Login!");
            querySubscribeRecords(false);
        }
    }

    /**
     * 查询是否已购买收费产品
     *
     * @param refresh 刷新标识
     */
    @Override
    public void querySubscribeRecords(boolean refresh) {
        // refresh true means a subscription was already found, so the product list loads with both
        // flags true.
        if (refresh) {
            getProductList(refresh, refresh);
            return;
        }
        // Past the early return refresh is always false, so the callbacks below pass false as
        // isRefresh. showContent is true only when some paid goods come back.
        if (LoginManager.getInstance().checkAccountState()) {
            InAppPurchaseQueryCallback2 pqCB = new InAppPurchaseQueryCallback2() {
                @Override
                public void onQuerySuccess(List<InAppPurchaseData> payedGoods) {
                    getProductList(refresh, ListUtils.isNotEmpty(payedGoods));
                }

                @Override
                public void onQueryFailed(int errorCode, String errorReason) {
                    // 接口失败不影响后面的展示数据
                    Logger.e(TAG, "querySubscribeRecords ErrorCode:" + errorCode + ", ErrorMsg:" + errorReason);
                    getProductList(refresh, false);
                }
            };
            SubscriptionManager.getInstance().querySubscribeRecords(getView().getActivity(), pqCB);
            return;
        }
        Logger.i(TAG, "querySubscribeRecords not Login!");
        getProductList(refresh, false);
    }

    /**
     * Each of these static helpers returns getView(); callers cast the result to View2 before use.
     */
    public static ViewHost getViewForError(VipPresenter vipPresenter) {
        return vipPresenter.getView();
    }

    private RightDisplayInfo getFirstRightInfo(AllVipRights allVipRightsInfo) {
        if (allVipRightsInfo != null) {
            List<RightDisplayInfo> rightDisplayInfoList = allVipRightsInfo.getRightList();
            return ListUtils.getListElement(rightDisplayInfoList, 0);
        } else {
            return null;
        }
    }

    public static ViewHost getViewForUserRight(VipPresenter vipPresenter) {
        return vipPresenter.getView();
    }

    public static ViewHost getViewForProduct(VipPresenter vipPresenter) {
        return vipPresenter.getView();
    }

    public static RightDisplayInfo extractRightDisplayInfo(VipPresenter vipPresenter,AllVipRights supplyVipRightsInfo) {
        return vipPresenter.getFirstRightInfo(supplyVipRightsInfo);
    }

    public static ViewHost getViewForLoading(VipPresenter vipPresenter) {
        return vipPresenter.getView();
    }

    public static ViewHost getViewForLoadingHide(VipPresenter vipPresenter) {
        return vipPresenter.getView();
    }

    public static ViewHost getViewForUserRightLoading(VipPresenter vipPresenter) {
        return vipPresenter.getView();
    }
}
