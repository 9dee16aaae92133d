package unnamed;

import android.app.Activity;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RightDisplayInfo;

/**
 * Contract between the subscription manager page and its presenter.
 */
public interface SubscribeManagerContract {

    interface SubscribeView extends ViewHost {
        Activity getActivity();

        void showNetError();

        void showLoading();

        void showLoadingView();

        void showEmptyView();

        void showErrorView();

        void showNoSubscribeVipInfo(RightDisplayInfo info);

        void showSubscriptionInfo(InAppPurchaseData purchaseData);

        void showOpenVipInfo(Product product, boolean showVip);

        void subscribeChange(InAppPurchaseData purchaseData);

        void showRetentionDialog(RightDisplayInfo rightDisplayInfo);

        void dismissRetentionDialog();

        void cancelFail(String message);

        void cancelNetError();

        void cancelSuccess();
    }

    interface SubscribeActions {
        void registerReceivers();

        void unregisterReceivers();

        void loadData();

        void getVipProducts();

        void getSubScriptionInfo();

        void prepareCancelSubscribe();

        void cancelSubScription();
    }
}
