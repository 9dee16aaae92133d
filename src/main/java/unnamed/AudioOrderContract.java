/*
 * Defines how a presenter and a view share an audio order history list that loads page by page.
 * The presenter loads the first page and later pages, manages its receivers and reports whether
 * loading is under way. The view shows grouped orders, appends later pages and switches between
 * loading, empty, error and not-logged-in states.
 */
package unnamed;

import com.huawei.reader.http.bean.OrderGroup;

import java.util.List;

public interface AudioOrderContract {

    interface AudioOrderPresenter {
        void getAudioOrderHistoryList();

        void getAudioOrderHistoryListMore();

        void registerReceivers();

        void unregisterReceivers();

        /**
         * 获取当前的加载状态
         */
        boolean getLoadStatus();
    }

    interface AudioOrderView extends ViewHost {

        void stopRefreshState();

        boolean hasContent();

        void setIsCanLoad(boolean isLoadingMore);

        void showAudioOrderListView(List<OrderGroup> orderGroups);

        void showAudioOrderListViewMore(List<OrderGroup> orderGroups);

        void showLoadingView();

        void showNetErrorView();

        void showServerErrorView();

        void enableMoreView();

        void disableMoreView();

        void dismissMoreView();

        void onFirstVisible();

        void showEmptyView();

        void showNotLoginView();

        void showLoadingViewAndRefresh();

        void showToast(String toastId);

    }
}
