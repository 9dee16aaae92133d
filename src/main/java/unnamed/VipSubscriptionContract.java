/*
 * Pairs the presenter and view interfaces of the VIP subscription screen. The presenter loads
 * subscription rights and products, prepares and performs cancellation, and registers and
 * unregisters receivers. The view shows loading, empty, error and network states, the subscription
 * list, a retention dialog and the outcome of a cancel.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public class VipSubscriptionContract {

    public interface Presenter {
        void cancelSubScription(SubscriptionRightInfo rightInfo);

        void getSubScriptionInfo();

        void getVipProducts(List<SubscriptionRightInfo> rightInfos);

        void loadData();

        void prepareCancelSubscribe(SubscriptionRightInfo rightInfo);

        void registerReceivers();

        void unregisterReceivers();
    }

    /**
     * Extends ViewHost and also exposes the Activity it runs in.
     */
    public interface SubscriptionView extends ViewHost {
        void cancelFail(String error);

        void cancelNetError();

        void cancelSuccess(SubscriptionRightInfo subInfo);

        void dismissRetentionDialog();

        Activity getActivity();

        void hideLoadingView();

        void showEmptyView();

        void showErrorView();

        void showLoadingView();

        void showNetError();

        void showRetentionDialog(SubscriptionRightInfo rightInfo);

        void showSubscriptionInfos(List<SubscriptionRightInfo> paramList);

        void subscribeChange();
    }
}
