/*
 * Loads the user's audio order history one page at a time and fills in book details for each page
 * before the view shows it. The refresh entry point zeroes the paging counters and requests page
 * 0. The load-more entry point requests whatever page currentPage holds. Each order page goes to
 * OrderListCallback, which advances the page counter and starts a book-detail request.
 * BookDetailCallback then copies book fields onto the matching orders, shows the list, and turns
 * load-more on or off by comparing the running count with the server's total. The two callbacks
 * share the counters and the isLoading flag through the outer instance.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.event.QueryOrderGroupListEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.http.response.QueryOrderGroupListResp;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class AudioOrderHistoryPresenter extends BasePresenter3<AudioOrderContract.AudioOrderView>
        implements AudioOrderContract.AudioOrderPresenter {
    private static final String TAG = "User_OrderHistory_AudioOrderHistoryPresenter";

    /**
     * 当前已经加载好的数目
     */
    public int currentListSize = 0;

    /**
     * 当前页, 从0开始, begin with 0，用于向服务端请求将要显示的页
     */
    public int currentPage = 0;

    /**
     * 计算 currentListSize 时叠加的基准数目
     */
    public int baseListSize = 0;

    /**
     * 是否正在加载
     */
    public boolean isLoading = false;

    /**
     * 最后加载成功后的页码，请求失败时回退到此页
     */
    public int lastPage = 0;

    /**
     * Running count after the last successful page. A failed first-page request copies it back
     * into currentListSize.
     */
    public int lastListSize = 0;

    /**
     * Callbacks read the view through this weak reference, so they can find that the view is gone
     * and return early instead of touching it.
     */
    public WeakReference<AudioOrderContract.AudioOrderView> weakView;

    public AudioOrderHistoryPresenter(AudioOrderContract.AudioOrderView view) {
        super(view);
        weakView = new WeakReference<>(view);
    }

    /**
     * If the account is not logged in, nothing is sent. Otherwise it requests a page of 20 orders
     * with fixed category and status filters. The response goes to an OrderListCallback tied to
     * requestPage.
     */
    private void queryOrderList(final int requestPage) {
        if (!LoginManager3.getInstance().checkAccountState()) {
            // 未登录
            AppLog2.w(TAG, "queryOrderList, not login!");
            // Callers set isLoading to true before calling here. Without this reset, getLoadStatus
            // would report loading forever when the user is logged out.
            isLoading = false;
            getView().showNotLoginView();
            return;
        }

        // 登录
        QueryOrderGroupListEvent eventQueryOrderListEvent = new QueryOrderGroupListEvent();
        eventQueryOrderListEvent.setPage(requestPage);
        eventQueryOrderListEvent.setSize(20);

        ArrayList<Integer> categoryList = new ArrayList<>();
        categoryList.add(2);
        categoryList.add(5);
        eventQueryOrderListEvent.setCategoryList(categoryList);
        eventQueryOrderListEvent.setOrderStatus(3);
        eventQueryOrderListEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());

        // The callback keeps its own requestPage, because currentPage may have moved by the time
        // the response arrives.
        OrderGroupListRequest orderGroupListRequest = new OrderGroupListRequest(
                new OrderListCallback(requestPage));
        orderGroupListRequest.queryOrderGroupListReqAsync(eventQueryOrderListEvent);
    }

    private boolean isFirstPage(int requestPage) {
        return requestPage == 0;
    }

    /**
     * Orders with an empty group object id are left out. Duplicate ids are kept, so the same book
     * can be requested twice.
     */
    private List<String> extractBookIds(List<OrderGroup> groupList) {
        List<String> bookIdList = new ArrayList<>();
        for (OrderGroup groupInfo : groupList) {
            if (StringUtils4.isEmpty(groupInfo.getGroupObjectId())) {
                continue;
            }
            bookIdList.add(groupInfo.getGroupObjectId());
        }

        return bookIdList;
    }

    /**
     * Orders are keyed by group object id. If two orders share an id, the later one overwrites the
     * earlier, and only the later one receives book details.
     */
    private HashMap<String, OrderGroup> groupMapById(List<OrderGroup> groupList) {
        HashMap<String, OrderGroup> orderGroupMap = new HashMap<>();

        for (OrderGroup orderGroup : groupList) {
            if (orderGroup == null || StringUtils4.isEmpty(orderGroup.getGroupObjectId())) {
                continue;
            }

            orderGroupMap.put(orderGroup.getGroupObjectId(), orderGroup);
        }
        return orderGroupMap;
    }

    /**
     * Carries the order list, page and server total into the callback, which needs them once the
     * details return.
     */
    private void queryBookDetail(List<OrderGroup> groupList, int requestPage, int total) {
        // 获取图书详情
        GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
        getBookDetailEvent.setBookIds(extractBookIds(groupList));
        BookDetailRequest bookDetailRequest =
                new BookDetailRequest(new BookDetailCallback(groupList, requestPage, total));
        bookDetailRequest.getBookDetailAsync(getBookDetailEvent);
    }

    /**
     * Returns null both when no weak reference was set and when the view it held has been cleared.
     */
    private AudioOrderContract.AudioOrderView currentView() {
        if (weakView != null) {
            return weakView.get();
        }
        AppLog2.i(TAG, "getAudioFragmentView, weakAudioView is null. ");
        return null;
    }

    @Override
    public void getAudioOrderHistoryList() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.i(TAG, "get order history list, no network.");

            AudioOrderContract.AudioOrderView audioFragmentView = currentView();
            if (audioFragmentView == null) {
                AppLog2.w(TAG, "getAudioOrderHistoryList audioFragmentView is null");
                return;
            }

            // With nothing shown yet, the network error page is displayed. Otherwise only a toast
            // appears, so the current list stays visible.
            if (!audioFragmentView.hasContent()) {
                audioFragmentView.showNetErrorView();
            } else {
                audioFragmentView.showToast(ResUtils.getString(R.string.user_network_error));
            }
            return;
        }

        // lastPage and lastListSize are left as they are. A failed refresh can then restore the
        // state of the previous successful load.
        currentPage = 0;
        currentListSize = 0;
        baseListSize = 0;
        isLoading = true;
        queryOrderList(currentPage);
        QueryEventReporter.reportQueryAudioOrderHistory();
        // The consume report is sent only when the phone/pad version check passes. The audio order
        // report is always sent.
        if (AppSignatureChecker.isPhonePadVersion()) {
            QueryEventReporter.reportQueryConsume();
        }
    }

    @Override
    public void getAudioOrderHistoryListMore() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.i(TAG, "get order history list more, no network.");

            AudioOrderContract.AudioOrderView audioFragmentView = currentView();
            if (audioFragmentView == null) {
                AppLog2.w(TAG, "getAudioOrderHistoryListMore audioFragmentView is null");
                return;
            }

            // A no-network load-more only closes the footer and shows a toast. Paging state is
            // untouched, so retrying requests the same page.
            audioFragmentView.dismissMoreView();
            audioFragmentView.showToast(ResUtils.getString(R.string.user_network_error));
            return;
        }

        isLoading = true;
        // currentPage already points to the next page, because a page is counted only after it
        // returns data. After page 0 succeeds, currentPage is 1, so this requests page 1.
        queryOrderList(currentPage);
    }

    @Override
    public boolean getLoadStatus() {
        AppLog2.i(TAG, "get order list task loading status: " + isLoading);
        return isLoading;
    }

    @Override
    public void registerReceivers() {
    }

    @Override
    public void unregisterReceivers() {
    }

    /**
     * Handles one order page response. An empty page ends the load. A non-empty page is passed on
     * to the book-detail request.
     */
    public final class OrderListCallback
            implements InnerEventListener<QueryOrderGroupListEvent, QueryOrderGroupListResp> {
        public int requestPage;

        public OrderListCallback(int requestPage) {
            this.requestPage = requestPage;
        }

        @Override
        public void onComplete(QueryOrderGroupListEvent event, QueryOrderGroupListResp resp) {
            AppLog2.i(TAG, "InnerQueryAudioBookOrderListCallback onComplete!");

            List<OrderGroup> orderGroupList = resp.getGroupList();

            AudioOrderContract.AudioOrderView audioFragmentView = currentView();
            if (audioFragmentView == null) {
                AppLog2.w(TAG, "InnerQueryAudioBookOrderListCallback onComplete audioFragmentView is null");
                return;
            }

            // No detail request starts here, so this branch clears isLoading itself and turns
            // further loading off through setIsCanLoad(false).
            if (CollectionUtils.isEmpty(orderGroupList)) {
                isLoading = false;
                // 首页无数据，直接进缺省页
                if (isFirstPage(requestPage)) {
                    audioFragmentView.showEmptyView();
                } else {
                    // 非首页，下拉加载没有更多
                    audioFragmentView.dismissMoreView();
                }
                AppLog2.i(TAG, "onComplete, no data!");
                audioFragmentView.setIsCanLoad(false);
                return;
            }
            // The page is counted before book details arrive. A detail failure therefore still
            // leaves the page counted and does not cause it to be fetched again.
            currentPage++;
            // 获取最后加载成功的页数
            lastPage = currentPage;

            queryBookDetail(orderGroupList, requestPage, resp.getTotal());
        }

        @Override
        public void onError(QueryOrderGroupListEvent event, String errorCode, String errorMsg) {
            isLoading = false;
            AppLog2.e(TAG, "onQueryOrderGroupListFailed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);

            AudioOrderContract.AudioOrderView audioFragmentView = currentView();
            if (audioFragmentView == null) {
                AppLog2.w(TAG, "InnerQueryAudioBookOrderListCallback onError audioFragmentView is null");
                return;
            }
            // For page 0, the refresh has already zeroed currentPage and currentListSize, so this
            // restores the values from the last success. For later pages, currentPage never
            // advanced, so nothing needs to be rolled back.
            if (isFirstPage(requestPage)) {
                // 加载第一页出错时，需先结束下拉刷新状态
                audioFragmentView.stopRefreshState();
                //回退到最后加载成功的页数
                currentPage = lastPage;
                currentListSize = lastListSize;
            } else {
                // 非首页，下拉加载失败
                audioFragmentView.dismissMoreView();
            }

            // If the view already shows items, they stay visible and only a toast appears. If it
            // shows nothing, the server error page replaces it.
            if (!audioFragmentView.hasContent()) {
                // 无数据带回时，直接切换为请求服务异常的界面
                audioFragmentView.showServerErrorView();
            } else {
                // 有数据时，键入toast提示web服务异常
                audioFragmentView.showToast(ResUtils.getString(R.string.user_server_returns_exception));
            }
        }
    }

    /**
     * Receives book details for one page, copies them onto that page's orders, and then updates
     * the list and the load-more state.
     */
    public final class BookDetailCallback
            implements InnerEventListener<GetBookDetailEvent, GetBookDetailResp> {
        public List<OrderGroup> groupList;
        public int requestPage;
        public int total;

        public BookDetailCallback(List<OrderGroup> groupList, int requestPage, int total) {
            this.groupList = groupList;
            this.requestPage = requestPage;
            this.total = total;
        }

        private void showOrderList() {
            AudioOrderContract.AudioOrderView audioFragmentView = currentView();

            if (audioFragmentView == null) {
                AppLog2.w(TAG, "showOrderList audioFragmentView is null");
                return;
            }

            // Page 0 replaces the list. Later pages close the load-more footer and are appended.
            if (isFirstPage(requestPage)) {
                audioFragmentView.showAudioOrderListView(groupList);
            } else {
                audioFragmentView.dismissMoreView();
                audioFragmentView.showAudioOrderListViewMore(groupList);
            }
        }

        private void refreshMoreViewState() {
            // The count adds this page to the running total. Example with total 45 and
            // baseListSize 0: page 0 with 20 items gives 20, page 1 with 20 gives 40, and page 2
            // with 5 gives 45, which reaches the total and disables load-more.
            currentListSize = groupList.size() + baseListSize + currentListSize;
            lastListSize = currentListSize;

            AppLog2.i(TAG, "onQueryOrderListSuccess currentListSize :" + currentListSize
                    + ", requestPage:  " + requestPage + ", currentPage: " + currentPage + ", total:" + total);

            AudioOrderContract.AudioOrderView audioFragmentView = currentView();
            if (audioFragmentView == null) {
                AppLog2.w(TAG, "refreshMoreViewState audioFragmentView is null");
                return;
            }

            // 当前页数加载已经到最后一页，需要屏蔽下拉加载更多
            if (currentListSize >= total) {
                audioFragmentView.disableMoreView();
            } else {
                // 当前页不是最后一页，需要使能下拉加载更多
                audioFragmentView.enableMoreView();
            }
        }

        @Override
        public void onComplete(GetBookDetailEvent event, GetBookDetailResp resp) {
            // Cleared before enrichment so that a new load can start as soon as this response
            // arrives.
            isLoading = false;
            List<BookInfo> bookList = resp.getBookInfo();
            // An empty detail list does not stop the flow. The orders are still shown, just
            // without book fields.
            if (CollectionUtils.isEmpty(bookList)) {
                AppLog2.i(TAG, "onComplete, bookList isEmpty. ");
            } else {
                HashMap<String, OrderGroup> orderGroupMap = groupMapById(groupList);

                for (BookInfo bookInfo : bookList) {
                    if (bookInfo == null) {
                        AppLog2.i(TAG, "bookBean is null");
                        continue;
                    }

                    String bookId = bookInfo.getBookId();
                    if (StringUtils4.isEmpty(bookId)) {
                        AppLog2.i(TAG, "onComplete, bookId isEmpty. ");
                        continue;
                    }

                    // A book matches an order when its book id equals the order's group object id.
                    // Books with no matching order on this page are ignored.
                    OrderGroup orderGroup = orderGroupMap.get(bookId);
                    if (orderGroup != null) {
                        orderGroup.setArtist(bookInfo.getArtist());
                        orderGroup.setBookName(bookInfo.getBookName());
                        orderGroup.setPlayNum(bookInfo.getPlayNum());
                        orderGroup.setPicture(bookInfo.getPicture());
                        orderGroup.setBookType(bookInfo.getBookType());
                        orderGroup.setBeOverFlag(bookInfo.getBeOverFlag());
                        orderGroup.setChildrenLock(bookInfo.getChildrenLock());
                        orderGroup.setSum(bookInfo.getSum());
                        orderGroup.setSingleEpub(bookInfo.getSingleEpub());
                        orderGroup.setBookFileType(bookInfo.getBookFileType());

                        // Runs only for matched orders, and only after the book fields above have
                        // been copied onto them.
                        OrderGroupUtils.calculateTotalNum(orderGroup);
                    }
                }
            }

            showOrderList();
            refreshMoreViewState();
        }

        @Override
        public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
            isLoading = false;
            AppLog2.w(TAG, "onQueryAudioBookDetailFailed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);

            // 获取图书详情失败时仍展示订单列表
            showOrderList();
            refreshMoreViewState();
        }
    }
}
