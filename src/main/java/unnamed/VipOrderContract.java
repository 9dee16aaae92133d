/*
 * Declares the contract for a paged list of order groups: the presenter loads a first page and
 * further pages and drives the view through its states (not logged in, network or server error,
 * empty, loading, list, appended list, more-footer control). registerReceivers has
 * unregisterReceivers as its counterpart.
 */
package unnamed;

import com.huawei.reader.http.bean.OrderGroup;

import java.util.List;

public interface VipOrderContract {
    interface VipOrderView extends ViewHost {
        void showNotLoginView();

        void showNetErrorView();

        void showServerErrorView();

        void setIsCanLoad(boolean canLoad);

        void showEmptyView();

        void showVipOrderListView(List<OrderGroup> orderGroupList);

        void showVipOrderListViewMore(List<OrderGroup> orderGroupList);

        void showToast(String toast);

        void disableMoreView();

        void enableMoreView();

        void showLoadingView();

        void showLoadingViewAndRefresh();

        void dismissMoreView();

        void onFirstVisible();

        boolean hasContent();

        void stopRefreshState();
    }

    interface VipOrderPresenter {
        void getVipOrderHistoryList();

        void getVipOrderHistoryListMore();

        boolean getLoadStatus();

        void registerReceivers();

        void unregisterReceivers();
    }
}
