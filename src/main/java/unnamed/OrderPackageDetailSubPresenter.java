/*
 * Loads the books of a package order a page at a time and hands each page to the view.
 * getOrderDetailSubList checks login and the book count, sets the page index and submits this
 * presenter to a thread pool. run then asks for one page of package book IDs, and
 * PackageBooksListener fetches details for those IDs, copies in prices from the first reply, drops
 * hidden books when filtering is on, and returns the list through a callback. updateView clears
 * the loading flag, steps the page back after a failed load-more and posts the list to the main
 * thread.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderProductPackageBook;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.event.GetPackageBooksEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.http.response.GetPackageBooksResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/** 套餐订单详情书籍列表
 *
 */
public class OrderPackageDetailSubPresenter extends BasePresenter3<PackageOrderDetailContract.View2> implements
        PackageOrderDetailContract.Model, Runnable {

    /**
     * Tag for every log message in this class and its listener.
     */
    private static final String CODE = "User_OrderHistory_OrderPackageDetailSubPresenter";

    /**
     * 网络每次获取套餐书籍数量
     */
    private static final int BOOK_NUM = 20;

    /**
     * 当前页数
     */
    public int pageIndex = 0;

    /**
     * Book总数量
     */
    public int bookCount = 0;

    /**
     * 详情订单
     */
    public Order order;

    /**
     * 判断是否正在加载内容
     */
    public boolean loading;
    /**
     * Set once from getView in initData; every null check and view update here uses this copy.
     */
    public PackageOrderDetailContract.View2 view;

    /**
     * 是否为加载更多
     */
    public boolean loadMore = false;

    /**
     * The order and book count are read during construction, so an order history that is empty at
     * that moment leaves bookCount at 0 and every request shows the empty view.
     */
    public OrderPackageDetailSubPresenter(@NonNull PackageOrderDetailContract.View2 view) {
        super(view);
        initData();
    }

    /**
     * 请求套餐下的书单列表
     *
     * @param orderInfo order对象
     */
    private void loadPackageBooks(Order orderInfo, ResultCallback11<List<BookInfo>> resultCallback) {
        GetPackageBooksEvent event = new GetPackageBooksEvent();
        event.setOrderId(orderInfo.getOrderId());
        // The page index is read when the request is built, with a page size of BOOK_NUM.
        event.setPage(pageIndex);
        event.setSize(BOOK_NUM);
        // Each request gets a new listener, so its book list and price map start empty.
        GetPackageBooksRequest getPackageBooksRequest = new GetPackageBooksRequest(
                new PackageBooksListener(resultCallback));
        getPackageBooksRequest.getPackageBooks(event);
    }

    /**
     * 更新view
     */
    private void updateView(List<BookInfo> bookInfoList, boolean isLoadMore) {
        // With no view there is nothing to update, and the method returns before touching loading
        // or the page index.
        if (view == null) {
            AppLog2.w(CODE, "updateView,mView is null");
            return;
        }
        loading = false;
        // A failed load-more gives null: its page is asked again by the next load-more.
        if (bookInfoList == null && isLoadMore) {
            pageIndex--;
        }
        // Posted to the main thread, so the view is changed only there.
        ThreadPoolUtil.postToMain(() -> refreshView(bookInfoList, isLoadMore));
    }

    private void refreshView(List list, boolean isLoadMore) {
        // isLoadMore is the mode of the request this list answers, not the current loadMore.
        view.updatePackageOrderDetailSubListView(list, isLoadMore);
    }

    private void initData() {
        view = this.getView();
        // The order is the first item of the stored order history; with an empty list or no
        // product package, bookCount stays 0.
        order = CollectionUtils.getListElement(
                OrderDataStore.getInstance().getOrderHistoryInfoList(), 0);
        if (null != order && null != order.getOrderProductPackage()) {
            bookCount = order.getOrderProductPackage().getBookNum();
        }
    }

    private void showEmptyState() {
        if (view != null) {
            view.showEmptyView();
        } else {
            AppLog2.w(CODE, "showEmptyView,mView is null");
        }
    }

    @Override
    public boolean getLoadStatus() {
        return loading;
    }

    @Override
    public void getOrderDetailSubList(boolean isLoadMore) {
        // Stored before the checks so run can read it on the worker thread.
        loadMore = isLoadMore;
        // A user who is not logged in gets the empty view and no request.
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.w(CODE, "getOrderDetailSubList,user not login");
            showEmptyState();
            return;
        }

        if (bookCount != 0) {
            // Load-more moves to the next page and a refresh goes back to page 0: after pages 0
            // and 1, load-more asks for page 2 and a refresh asks for page 0 again.
            pageIndex = loadMore ? pageIndex + 1 : 0;
            ThreadPoolUtil.submit(this);
            return;
        }

        // A count of 0 means there are no books to request, so the empty view is shown.
        AppLog2.w(CODE, "getOrderDetailSubList,bookCount is 0");
        showEmptyState();
    }

    @Override
    public boolean hasMoreData() {
        // More data exists while the count exceeds the books covered so far: with 45 books, page 1
        // covers 40 and gives true, page 2 covers 60 and gives false.
        return bookCount > (pageIndex + 1) * BOOK_NUM;
    }

    @Override
    public void run() {
        // Set on the worker thread before the request; updateView clears it when the result comes
        // back.
        loading = true;
        // The mode is taken here, so the result is shown with the mode of its own request.
        final boolean isLoadMore = loadMore;
        loadPackageBooks(order, bookInfoList -> updateView(bookInfoList, isLoadMore));
    }

    /** 请求获取套餐书籍结果
     *
     */
    public static class PackageBooksListener implements InnerEventListener<GetPackageBooksEvent, GetPackageBooksResp> {
        /** 获取事件结果callback
         *
         */
        public ResultCallback11<List<BookInfo>> callback;

        /** 书籍列表结果
         *
         */
        public List<BookInfo> bookList = new ArrayList<>();

        /**
         * 是否进行过滤
         */
        public final boolean filterHidden = PersonalizedHelper.getInstance().isNeedFilterBook();


        /** 书籍价格map
         *
         */
        public Map<String, OrderProductPackageBook> bookPriceMap = new LinkedHashMap<>();

        /** 初始化
         *
         * @param callback 结果callback
         */
        public PackageBooksListener(ResultCallback11<List<BookInfo>> callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(GetPackageBooksEvent getPackageBooksEvent, GetPackageBooksResp getPackageBooksResp) {
            // A null response calls back with the still-empty list rather than null, so updateView
            // does not step the page back.
            if (getPackageBooksResp == null) {
                AppLog2.w(CODE, "getPackageBooks onComplete, resp is null");
                invokeCallback();
                return;
            }

            // 通过接口返回内容转换得到书籍ID
            List<String> bookIdList = collectBookIds(getPackageBooksResp);
            if (CollectionUtils.isEmpty(bookIdList)) {
                AppLog2.w(CODE, "getPackageBooks onComplete, bookIdList is empty");
                invokeCallback();
                return;
            }
            AppLog2.i(CODE, "getPackageBooks onComplete");
            // Only a non-empty ID list goes on to the detail request.
            loadBookDetails(bookIdList);
        }

        @Override
        public void onError(GetPackageBooksEvent getPackageBooksEvent, String errorCode, String errorMsg) {
            AppLog2.e(CODE, "getPackageBooks onError, errorCode " + errorCode + " errorMsg " + errorMsg);
            // A null list marks the failure; on a load-more, updateView then steps pageIndex back
            // so the page is asked for again.
            bookList = null;
            invokeCallback();
        }

        /**
         * 解析返回内容，获取书籍ID
         *
         * @param resp 获取套餐内书籍返回内容
         * @return 书籍ID
         */
        private List<String> collectBookIds(GetPackageBooksResp resp) {
            // Null entries are skipped. IDs are keys of a LinkedHashMap, so a repeated ID keeps
            // the position of its first entry while its value becomes the last entry seen.
            List<OrderProductPackageBook> orderProductPackageBooks = CollectionUtils.getNonNullList(resp.getBookList());
            for (OrderProductPackageBook book : orderProductPackageBooks) {
                if (book == null) {
                    AppLog2.w(CODE, "getBookIdList,orderProductPackageBook is null");
                    continue;
                }
                // 价格已经在该接口返回，保存以便后续赋值
                bookPriceMap.put(book.getBookId(), book);
            }

            // ID order follows the order in the response.
            return new ArrayList<>(bookPriceMap.keySet());
        }

        /**
         * 调用书籍详情获取书籍详细信息
         *
         * @param bookIdList 书籍id列表
         */
        private void loadBookDetails(List<String> bookIdList) {
            GetBookDetailEvent bookDetailEvent = new GetBookDetailEvent();
            // All IDs of the page go into a single detail request.
            bookDetailEvent.setBookIds(bookIdList);
            BookDetailRequest bookDetailRequest = new BookDetailRequest(
                    new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
                        @Override
                        public void onComplete(GetBookDetailEvent getBookDetailEvent,
                            GetBookDetailResp getBookDetailResp) {
                            // A null detail response still calls back, with the list left empty.
                            if (getBookDetailResp == null) {
                                AppLog2.e(CODE, "getBookDetail,onComplete,resp is null");
                            } else {
                                AppLog2.i(CODE, "getBookDetail,onComplete");
                                List<BookInfo> bookInfoList = CollectionUtils.getNonNullList(
                                        getBookDetailResp.getBookInfo());
                                // combineBookInfo must run after addAll, because it walks and
                                // edits bookList.
                                bookList.addAll(bookInfoList);
                                combineBookInfo();
                            }
                            invokeCallback();
                        }

                        @Override
                        public void onError(GetBookDetailEvent getBookDetailEvent, String errorCode, String errorMsg) {
                            AppLog2.e(CODE, "getBookDetail,onError,errorCode "
                                + errorCode
                                + " errorMsg "
                                + errorMsg);
                            // As with the package request, a failed detail request calls back with
                            // null.
                            bookList = null;
                            invokeCallback();
                        }
                    });
            bookDetailRequest.getBookDetailAsync(bookDetailEvent);
        }

        /**
         * 对返回书籍信息赋值bookPrice
         */
        private void combineBookInfo() {
            // An explicit iterator lets hidden books be removed during the walk; null entries are
            // logged and left in the list.
            Iterator<BookInfo> bookInfoIterator = bookList.iterator();
            while (bookInfoIterator.hasNext()) {
                BookInfo bookInfo = bookInfoIterator.next();
                if (bookInfo == null) {
                    AppLog2.w(CODE, "combineBookInfoList, bookInfo is null");
                    continue;
                }
                // With filtering on, a book whose hide flag is 1 is removed.
                if (filterHidden && bookInfo.getNeedHide() == 1) {
                    bookInfoIterator.remove();
                    continue;
                }
                String bookId = bookInfo.getBookId();
                // The package reply's original price goes into price and its sale price into
                // discount price; books whose ID is not in the map keep the prices from the detail
                // reply.
                if (bookPriceMap.containsKey(bookId)) {
                    bookInfo.setPrice(bookPriceMap.get(bookId).getOriginalPrice());
                    bookInfo.setDiscountPrice(bookPriceMap.get(bookId).getSalePrice());
                }
            }
            // The map is cleared once prices have been applied.
            bookPriceMap.clear();
        }

        /**
         * The callback here is the lambda from run, which passes the list to updateView with the
         * load mode of its own request.
         */
        private void invokeCallback() {
            if (callback != null) {
                // Passes the same list object that was filled above, which may be empty, or null
                // after a failed request.
                callback.callback(bookList);
            } else {
                AppLog2.w(CODE, "resultCallback,completeCallback is null");
            }
        }
    }
}
