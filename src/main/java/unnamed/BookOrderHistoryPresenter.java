package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.event.QueryOrderGroupListEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.http.response.QueryOrderGroupListResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the book order history page by page, as its audio sibling (AudioOrderHistoryPresenter)
 * does: the order groups of the page's book type (e-books 1 and their packages 6, or also the
 * audio categories 2 and 5 for all books), then the books' details, then the view.
 */
public class BookOrderHistoryPresenter extends BasePresenter3<OrderHistoryContract.OrderHistoryView>
        implements OrderHistoryContract.OrderHistoryPresenter {
    private static final String TAG = "User_OrderHistory_BookOrderHistoryPresenter";

    private static final int PAGE_SIZE = 20;

    public int currentPage = 0;

    public int lastPage = 0;

    public int shownCount = 0;

    public int lastShownCount = 0;

    public boolean isLoading = false;

    public BookType bookType = BookType.EBOOK;

    public BookOrderHistoryPresenter(OrderHistoryContract.OrderHistoryView view) {
        super(view);
    }

    @Override
    public void setOrderHistoryType(BookType bookType) {
        if (bookType != null) {
            this.bookType = bookType;
        }
    }

    @Override
    public void getBookOrderHistoryList(boolean isRefresh) {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            showError(true, R.string.user_network_error);
            return;
        }
        currentPage = 0;
        shownCount = 0;
        isLoading = true;
        queryOrderList(currentPage);
    }

    @Override
    public void getBookOrderHistoryListMore(boolean isRefresh) {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            getView().dismissMoreView();
            getView().showToast(ResUtils.getString(R.string.user_network_error));
            return;
        }
        isLoading = true;
        queryOrderList(currentPage);
    }

    @Override
    public boolean getLoadStatus() {
        return isLoading;
    }

    @Override
    public void registerReceivers() {
    }

    @Override
    public void unregisterReceivers() {
    }

    private void queryOrderList(final int requestPage) {
        if (!LoginManager3.getInstance().checkAccountState()) {
            isLoading = false;
            getView().showNotLoginView();
            return;
        }
        QueryOrderGroupListEvent event = new QueryOrderGroupListEvent();
        event.setPage(requestPage);
        event.setSize(PAGE_SIZE);
        ArrayList<Integer> categoryList = new ArrayList<>();
        categoryList.add(1);
        categoryList.add(6);
        if (bookType == BookType.ALL_BOOK) {
            categoryList.add(2);
            categoryList.add(5);
        }
        event.setCategoryList(categoryList);
        event.setOrderStatus(3);
        event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        new OrderGroupListRequest(new InnerEventListener<QueryOrderGroupListEvent, QueryOrderGroupListResp>() {
            @Override
            public void onComplete(QueryOrderGroupListEvent e, QueryOrderGroupListResp resp) {
                List<OrderGroup> groups = resp.getGroupList();
                if (CollectionUtils.isEmpty(groups)) {
                    isLoading = false;
                    if (requestPage == 0) {
                        getView().showEmptyView();
                    } else {
                        getView().dismissMoreView();
                    }
                    getView().setIsCanLoad(false);
                    return;
                }
                currentPage++;
                lastPage = currentPage;
                queryBookDetail(groups, requestPage, resp.getTotal());
            }

            @Override
            public void onError(QueryOrderGroupListEvent e, String errorCode, String errorMsg) {
                AppLog2.e(TAG, "queryOrderList onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                if (requestPage == 0) {
                    getView().stopRefreshState();
                    currentPage = lastPage;
                    shownCount = lastShownCount;
                } else {
                    getView().dismissMoreView();
                }
                showError(false, R.string.user_server_returns_exception);
            }
        }).queryOrderGroupListReqAsync(event);
    }

    private void queryBookDetail(final List<OrderGroup> groups, final int requestPage, final int total) {
        final HashMap<String, OrderGroup> groupById = new HashMap<>();
        for (OrderGroup group : groups) {
            if (group != null && StringUtils4.isNotEmpty(group.getGroupObjectId())) {
                groupById.put(group.getGroupObjectId(), group);
            }
        }
        GetBookDetailEvent event = new GetBookDetailEvent();
        event.setBookIds(new ArrayList<>(groupById.keySet()));
        new BookDetailRequest(new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
            @Override
            public void onComplete(GetBookDetailEvent e, GetBookDetailResp resp) {
                for (BookInfo bookInfo : CollectionUtils.getNonNullList(resp.getBookInfo())) {
                    OrderGroup group = bookInfo == null ? null : groupById.get(bookInfo.getBookId());
                    if (group != null) {
                        group.setBookName(bookInfo.getBookName());
                        group.setArtist(bookInfo.getArtist());
                        group.setPicture(bookInfo.getPicture());
                        group.setBookType(bookInfo.getBookType());
                        group.setSum(bookInfo.getSum());
                        group.setSingleEpub(bookInfo.getSingleEpub());
                        group.setBookFileType(bookInfo.getBookFileType());
                        OrderGroupUtils.calculateTotalNum(group);
                    }
                }
                showPage(groups, requestPage, total);
            }

            @Override
            public void onError(GetBookDetailEvent e, String errorCode, String errorMsg) {
                AppLog2.w(TAG, "queryBookDetail onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                showPage(groups, requestPage, total);
            }
        }).getBookDetailAsync(event);
    }

    private void showPage(List<OrderGroup> groups, int requestPage, int total) {
        isLoading = false;
        if (requestPage == 0) {
            getView().showBookOrderListView(groups);
        } else {
            getView().dismissMoreView();
            getView().showBookOrderListViewMore(groups);
        }
        shownCount += groups.size();
        lastShownCount = shownCount;
        if (shownCount >= total) {
            getView().disableMoreView();
        } else {
            getView().enableMoreView();
        }
    }

    /**
     * With nothing shown the error page appears, otherwise a toast over the list.
     */
    private void showError(boolean network, int toastId) {
        isLoading = false;
        if (getView().hasContent()) {
            getView().showToast(ResUtils.getString(toastId));
        } else if (network) {
            getView().showNetErrorView();
        } else {
            getView().showServerErrorView();
        }
    }
}
