/*
 * Pairs a view and a presenter for VIP rights. The presenter loads rights, products and
 * subscriptions, and View2 shows the results or the loading and network-error states.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;

public interface VipRightContract {
    interface View2 extends ViewHost {
        void showLoadingView();

        void hideLoadingView();

        void showNetError();

        /**
         * Both setters take isSubScribe and showMyRight alongside the data, so the view gets those
         * flags with each result.
         */
        void setUserVipRightInfo(UserVipRight userVipRightInfo, boolean isSubScribe, boolean showMyRight);

        void setRightDisplayInfo(RightDisplayInfo protectRightInfo, boolean isSubScribe, boolean showMyRight);

        Activity getActivity();
    }

    interface Presenter {
        void getUserVipRight(boolean hasTocken, boolean isPreLogin, boolean isSubScribe);

        void querySubscription();

        void getProductList(boolean hasTocken, boolean isSubScribe);

        void getData(boolean showMyRight);

        void querySubscribeRecords(boolean hasTocken);
    }
}
