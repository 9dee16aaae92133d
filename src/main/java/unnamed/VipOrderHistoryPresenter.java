/*
 * Pages through VIP order groups for a view held through a weak reference, sending one
 * asynchronous request per page and updating the view from each response. getVipOrderHistoryList
 * resets the paging fields and asks for page 0, while getVipOrderHistoryListMore asks for the
 * current page. Each request carries its page number in its own VipOrderQueryCallback. A non-empty
 * result advances page and the running item count, and a failed page-0 request restores both from
 * lastPage and lastListSize. isLoading is raised before each request and lowered when the user is
 * logged out, on an empty result and on error.
 */
package unnamed;

import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.event.QueryOrderGroupListEvent;
import com.huawei.reader.http.response.QueryOrderGroupListResp;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.VipOrderContract.VipOrderPresenter;
import unnamed.VipOrderContract.VipOrderView;

public class VipOrderHistoryPresenter extends BasePresenter3<VipOrderView> implements VipOrderPresenter {
    private static final String TAG = "User_OrderHistory_VipOrderHistoryPresenter";

    /**
     * Running total of items received since the last refresh; it is compared with the server total
     * to enable or disable load-more.
     */
    private int currentListSize = 0;

    /**
     * Next page to request; it starts at 0 and advances only on a non-empty response.
     */
    private int page = 0;

    private int offset = 0;

    private boolean isLoading = false;

    /**
     * Holds page and currentListSize as they stood after the last non-empty response, so a failed
     * refresh can restore them.
     */
    private int lastPage = 0;

    private int lastListSize = 0;

    private WeakReference<VipOrderView> weakVipView;

    public VipOrderHistoryPresenter(VipOrderView vipOrderViewUI) {
        super(vipOrderViewUI);
        weakVipView = new WeakReference<>(vipOrderViewUI);
    }

    @Override
    public boolean getLoadStatus() {
        AppLog2.info3(TAG, "getLoadStatus loading status: " + isLoading);
        return isLoading;
    }

    private void queryOrderList(int pageNum, VipOrderView vipFragmentView) {
        AppLog2.info3(TAG, "queryOrderList !");
        // Without a logged-in account no request is sent and no callback will run, so the loading
        // flag is cleared here.
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.warn3(TAG, "queryOrderList, not login!");
            isLoading = false;
            vipFragmentView.showNotLoginView();
            return;
        }

        QueryOrderGroupListEvent paySyncEvent = new QueryOrderGroupListEvent();
        paySyncEvent.setPage(pageNum);
        // Each request asks for 20 groups per page, with category and order status both fixed at
        // 3.
        paySyncEvent.setSize(20);
        paySyncEvent.setCategory(3);
        paySyncEvent.setOrderStatus(3);

        paySyncEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());

        // The callback keeps pageNum, so its response can be told apart as a first page or a
        // load-more even if page has changed meanwhile.
        OrderGroupListRequest orderGroupListReq = new OrderGroupListRequest(new VipOrderQueryCallback(pageNum));
        orderGroupListReq.queryOrderGroupListReqAsync(paySyncEvent);
        reportVipOrderQuery();
    }

    private void reportVipOrderQuery() {
        QueryEventReporter.reportQueryVipConsumptionRecords();
        // The consume report is sent only on the phone/pad build variant.
        if (AppSignatureChecker.isPhonePadVersion()) {
            QueryEventReporter.reportQueryConsume();
        }
    }

    private VipOrderView getVipFragmentView() {
        if (null != weakVipView) {
            return weakVipView.get();
        } else {
            AppLog2.warn3(TAG, "getVipFragmentView, weakVipView is null. ");
            return null;
        }
    }

    private boolean isFirstPage(int requestPage) {
        return requestPage == 0;
    }

    @Override
    public void getVipOrderHistoryList() {
        VipOrderView vipFragmentView = getVipFragmentView();
        if (vipFragmentView == null) {
            AppLog2.warn3(TAG, "getVipOrderHistoryList vipFragmentView is null");
            return;
        }

        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.warn3(TAG, "getVipOrderHistoryList, no network.");
            // With nothing on screen the network error view is shown. Otherwise a toast is shown
            // and the existing list stays.
            if (!vipFragmentView.hasContent()) {
                vipFragmentView.showNetErrorView();
            } else {
                vipFragmentView.showToast(ResUtils.getString(AppContext2.getContext(), R.string.user_network_error));
            }
            return;
        }
        // A refresh starts over from page 0 with an empty count, so its response replaces the list
        // instead of appending to it.
        page = 0;
        currentListSize = 0;
        offset = 0;
        isLoading = true;
        queryOrderList(page, vipFragmentView);
    }

    @Override
    public void getVipOrderHistoryListMore() {
        VipOrderView vipFragmentView = getVipFragmentView();
        if (vipFragmentView == null) {
            AppLog2.warn3(TAG, "getVipOrderHistoryList vipFragmentView is null");
            return;
        }

        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.warn3(TAG, "getVipOrderHistoryListMore, no network.");
            vipFragmentView.dismissMoreView();
            vipFragmentView.showToast(ResUtils.getString(AppContext2.getContext(), R.string.user_network_error));
            return;
        }
        isLoading = true;
        // The previous non-empty response already advanced page, so this requests the next unread
        // page.
        queryOrderList(page, vipFragmentView);
    }

    @Override
    public void unregisterReceivers() {

    }

    @Override
    public void registerReceivers() {

    }

    private final class VipOrderQueryCallback implements InnerEventListener<QueryOrderGroupListEvent, QueryOrderGroupListResp> {
        private int requestPage = 0;

        VipOrderQueryCallback(int requestPage) {
            this.requestPage = requestPage;
        }

        @Override
        public void onComplete(QueryOrderGroupListEvent event, QueryOrderGroupListResp result) {
            AppLog2.info3(TAG, "InnerQueryVipOrderListCallback onComplete!");
            List<OrderGroup> orderGroupList = result.getGroupList();
            int totalCount = result.getTotal();
            VipOrderView vipFragmentView = getVipFragmentView();
            if (vipFragmentView == null) {
                AppLog2.warn3(TAG, "InnerQueryVipOrderListCallback onComplete vipFragmentView is null");
                return;
            }

            // Only a non-empty page moves the cursor; lastPage follows it, so a later failed
            // refresh can return to this point.
            if (!CollectionUtils.isEmpty(orderGroupList)) {
                page++;
                lastPage = page;
                showOrderList(orderGroupList);
                refreshMoreViewState(orderGroupList, totalCount);
            } else {
                isLoading = false;
                // An empty first page shows the empty view, and an empty later page just closes
                // the load-more footer; in both cases further loading is turned off.
                if (isFirstPage(requestPage)) {
                    vipFragmentView.showEmptyView();
                } else {
                    vipFragmentView.dismissMoreView();
                }
                AppLog2.warn3(TAG, "onComplete, no data!");
                vipFragmentView.setIsCanLoad(false);
            }
        }

        private void showOrderList(List<OrderGroup> groupList) {
            VipOrderView vipFragmentView = getVipFragmentView();
            if (vipFragmentView == null) {
                AppLog2.warn3(TAG, "showOrderList vipFragmentView is null");
                return;
            }
            // Page 0 replaces the list, while later pages close the footer and append to it.
            if (isFirstPage(requestPage)) {
                vipFragmentView.showVipOrderListView(groupList);
            } else {
                vipFragmentView.dismissMoreView();
                vipFragmentView.showVipOrderListViewMore(groupList);
            }
        }

        private void refreshMoreViewState(List<OrderGroup> groupList, int totalCount) {
            // With a total of 45 and pages of 20, 20 and 5, the count goes to 20, 40 and then 45.
            // Load-more stays on after the first two pages and is disabled after the third. offset
            // is 0 after a refresh.
            currentListSize = groupList.size() + offset + currentListSize;
            lastListSize = currentListSize;
            AppLog2.info3(TAG, "onQueryOrderListSuccess currentListSize :" + currentListSize + ", requestPage: "
                + requestPage + ", currentPage: " + page + ", total:" + totalCount);
            VipOrderView vipFragmentView = getVipFragmentView();
            if (vipFragmentView == null) {
                AppLog2.warn3(TAG, "refreshMoreViewState vipFragmentView is null");
                return;
            }
            if (currentListSize >= totalCount) {
                vipFragmentView.disableMoreView();
            } else {
                vipFragmentView.enableMoreView();
            }
        }

        @Override
        public void onError(QueryOrderGroupListEvent event, String errorCode, String errorMsg) {
            isLoading = false;
            AppLog2.error5(TAG, "onQueryOrderGroupListFailed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            VipOrderView vipFragmentView = getVipFragmentView();
            if (vipFragmentView == null) {
                AppLog2.warn3(TAG, "InnerQueryVipOrderListCallback onError vipFragmentView is null");
                return;
            }

            if (isFirstPage(requestPage)) {
                vipFragmentView.stopRefreshState();
                // A failed refresh puts page and the item count back to their values after the last
                // good response, so load-more continues after the rows still shown.
                page = lastPage;
                currentListSize = lastListSize;
            } else {
                // A failed load-more only closes the footer and keeps the paging state, so the
                // next load-more asks for the same page again.
                vipFragmentView.dismissMoreView();
            }
            // The error view replaces an empty screen; when rows are already shown, a toast is
            // used instead.
            if (!vipFragmentView.hasContent()) {
                vipFragmentView.showServerErrorView();
            } else {
                vipFragmentView.showToast(ResUtils.getString(R.string.user_server_returns_exception));
            }
        }
    }
}
