/*
 * Loads a book series page by page for a purchase screen and tracks pricing and selection.
 * getSeriesBookList serves a page from seriesBookMap, or requests the series list and passes it to
 * batchPricing, which fetches product prices for non-free books. mergeBookList pairs each book
 * with its price; the page is then cached under pageIndex, the view is told, and pageIndex
 * advances. loading is set when getSeriesBookList starts, and each success and failure branch
 * clears it. purchasePricing separately refreshes the shared batchPrice, including balances.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.BookPrice;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.http.event.BatchGetBookPriceEvent;
import com.huawei.reader.http.event.BatchGetBookProductsEvent;
import com.huawei.reader.http.event.GetSeriesBookListEvent;
import com.huawei.reader.http.response.BatchGetBookPriceResp;
import com.huawei.reader.http.response.BatchGetBookProductsResp;
import com.huawei.reader.http.response.GetSeriesBookListResp;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;
import com.huawei.reader.purchase.impl.bean.SeriesBookInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class SeriesBookPresenter extends BasePresenter3<SeriesPurchaseContract.PurchaseView> {
    private static final String TAG = "Purchase_SeriesBookListPresenter";

    /**
     * Only its book count is read here, to build pageCount and rangeList.
     */
    public BookSeriesBriefInfo seriesInfo;

    /**
     * 当前页号
     */
    public int pageIndex = 0;

    /**
     * 总页【组】数
     */
    public int pageCount;

    /**
     * 每组书籍数量
     */
    public int pageSize;

    /**
     * 存放每页数据
     */
    public final Map<Integer, List<SeriesBookInfo>> seriesBookMap = new HashMap<>();

    /**
     * 存放每页书籍区间描述
     */
    public List<String> rangeList = new ArrayList<>();

    /**
     * Shared price context, created lazily and overwritten by whichever products or price response
     * arrived last.
     */
    public BatchBookPrice batchPrice;

    /**
     * 是否正在请求数据
     */
    public boolean loading = false;

    /**
     * rangeList and pageCount are computed once here; changing seriesInfo or pageSize later does
     * not recompute them.
     */
    public SeriesBookPresenter(@NonNull SeriesPurchaseContract.PurchaseView view, BookSeriesBriefInfo seriesInfo, int pageSize) {
        super(view);
        this.seriesInfo = seriesInfo;
        this.pageSize = pageSize;
        initRangeList();
    }

    private void initRangeList() {
        // The label is always added first, even when the ranges below cannot be computed.
        rangeList.add(ResUtils.getString(AppContext2.getContext(), com.huawei.reader.listen.R.string.content_audio_detail_tab_all));
        if (seriesInfo == null || pageSize <= 0) {
            AppLog.w(TAG, "seriesRang bookSeriesBriefInfo is null or pageSize = 0");
            return;
        }

        int bookCount = seriesInfo.getBookCountBe();
        // Example: 23 books with pageSize 10 gives ceil(2.3) = 3 pages.
        pageCount = Double.valueOf(Math.ceil((float) bookCount / pageSize)).intValue();
        for (int i = 0; i < pageCount; i++) {
            //本页起始
            int begin = i * pageSize + 1;
            //本页终止
            int end = i + 1 != pageCount ? pageSize * (i + 1) : bookCount;
            // Continuing the example, the ranges are "1-10", "11-20" and "21-23": the last page
            // ends at bookCount rather than at a full multiple of pageSize.
            rangeList.add(begin + "-" + end);
        }
    }

    /**
     * Collects checked books across all cached pages, skipping null lists and null entries. The
     * order follows HashMap iteration, which is not guaranteed to match page order.
     */
    private List<SeriesBookInfo> getCheckedBooks() {
        List<SeriesBookInfo> books = new ArrayList<>();
        if (CollectionUtils.isEmpty(seriesBookMap)) {
            AppLog.w(TAG, "getCheckedBook datas is null");
            return books;
        }

        for (List<SeriesBookInfo> seriesSerBook : seriesBookMap.values()) {
            if (CollectionUtils.isNotEmpty(seriesSerBook)) {
                for (SeriesBookInfo seriesBook : seriesSerBook) {
                    if (seriesBook != null && seriesBook.isChecked()) {
                        books.add(seriesBook);
                    }
                }
            }
        }
        return books;
    }

    /**
     * 合并通过 BookIdList 加载获得 BookPrice和获得 BookInfo
     *
     * @param bookList 包含 BookId的数据列表
     * @param priceList BookPrice 列表
     * @return 关联后的合并数据
     */
    private List<SeriesBookInfo> mergeBookList(List<BookBriefInfo> bookList, List<BookPrice> priceList) {
        // Prices are first indexed by book id; a duplicate id keeps the last price, and books with
        // no entry get a null price. With a null priceList, every book gets a null price. An empty
        // bookList returns null rather than an empty list.
        List<SeriesBookInfo> seriesBookList = new ArrayList<>();
        if (CollectionUtils.isEmpty(bookList)) {
            AppLog.e(TAG, "mergeResp  bookList is null");
            return null;
        }
        Map<String, BookPrice> map = new HashMap<>();
        if (CollectionUtils.isNotEmpty(priceList)) {
            for (BookPrice bookPrice : priceList) {
                if (bookPrice != null) {
                    map.put(bookPrice.getBookId(), bookPrice);
                }
            }
        }

        for (BookBriefInfo briefInfo : bookList) {
            if (briefInfo != null) {
                SeriesBookInfo seriesBook = new SeriesBookInfo();
                seriesBook.setBookPrice(map.get(briefInfo.getBookId()));
                seriesBook.setBookBriefInfo(briefInfo);
                seriesBookList.add(seriesBook);
            }
        }
        return seriesBookList;
    }

    /**
     * Copies currency, rate, accuracy and price list, leaving the balance fields as set by any
     * earlier price response.
     */
    private void applyProductsResp(BatchGetBookProductsResp response) {
        if (batchPrice == null) {
            batchPrice = new BatchBookPrice();
        }
        batchPrice.setCurrencyCode(response.getCurrencyCode());
        batchPrice.setFractionalCurrencyRate(response.getFractionalCurrencyRate());
        batchPrice.setPriceAccuracy(response.getPriceAccuracy());
        batchPrice.setBookPriceList(response.getBookPriceList());
    }

    /**
     * Like applyProductsResp, but also stores the virtual-currency and voucher balances.
     */
    private void applyPriceResponse(BatchGetBookPriceResp response) {
        if (batchPrice == null) {
            batchPrice = new BatchBookPrice();
        }
        batchPrice.setCurrencyCode(response.getCurrencyCode());
        batchPrice.setFractionalCurrencyRate(response.getFractionalCurrencyRate());
        batchPrice.setPriceAccuracy(response.getPriceAccuracy());
        batchPrice.setvCurrencyBalance(response.getvCurrencyBalance());
        batchPrice.setVoucherBalance(response.getVoucherBalance());
        batchPrice.setBookPriceList(response.getBookPriceList());
    }

    /**
     * 批量查询书籍价格信息
     */
    public void batchPricing(final List<BookBriefInfo> bookBriefList, final boolean needScrollToTop) {
        // An empty page is treated as a failure, and the view gets a null error code.
        if (CollectionUtils.isEmpty(bookBriefList)) {
            AppLog.e(TAG, "bookIdList is null");
            getView().loadDataFailed(null);
            loading = false;
            return;
        }
        List<String> bookIdList = new ArrayList<>();
        for (BookBriefInfo briefInfo : bookBriefList) {
            // Only non-free books are sent for pricing; free ones are merged later without a price
            // entry.
            if (briefInfo != null && briefInfo.getPayType() != BookInfo.PayType.PAYTYPE_FREE.getType()) {
                bookIdList.add(briefInfo.getBookId());
            }
        }

        // When every book on the page is free, no request is made and the page is delivered with
        // the current batchPrice, which may still be null.
        if (CollectionUtils.isEmpty(bookIdList)) {
            List<SeriesBookInfo> seriesBookList = mergeBookList(bookBriefList, null);
            seriesBookMap.put(pageIndex, seriesBookList);
            getView().loadDataSuccess(seriesBookList, batchPrice, needScrollToTop);
            //翻页
            pageIndex++;
            loading = false;
            return;
        }

        BatchProductsRequest request = new BatchProductsRequest(new InnerEventListener<BatchGetBookProductsEvent, BatchGetBookProductsResp>() {
            @Override
            public void onComplete(BatchGetBookProductsEvent event, BatchGetBookProductsResp response) {
                // The page is cached under pageIndex as it stands when the response arrives.
                // applyProductsResp runs before the view call, so the batchPrice handed over
                // already holds this response.
                List<SeriesBookInfo> seriesBookList = mergeBookList(bookBriefList, response.getBookPriceList());
                seriesBookMap.put(pageIndex, seriesBookList);
                applyProductsResp(response);
                getView().loadDataSuccess(seriesBookList, batchPrice, needScrollToTop);
                //翻页
                pageIndex++;
                loading = false;
            }

            @Override
            public void onError(BatchGetBookProductsEvent event, String errorCode, String errorMsg) {
                AppLog.e(TAG, "batchPricing BatchGetBookProductsReq onError errorCode = " + errorCode);
                // pageIndex does not advance on failure, so the next getSeriesBookList requests
                // the same page again.
                getView().loadDataFailed(errorCode);
                loading = false;
            }
        });
        BatchGetBookProductsEvent productsEvent = new BatchGetBookProductsEvent();
        productsEvent.setBookIdList(bookIdList);
        request.batchGetBookProducts(productsEvent);
    }

    /**
     * Never returns null: it creates an empty BatchBookPrice on first use, which the response
     * handlers then fill in place.
     */
    public BatchBookPrice getBatchBookPrice() {
        if (batchPrice == null) {
            batchPrice = new BatchBookPrice();
        }
        return batchPrice;
    }

    /**
     * Ids are taken from the price record, so checked books whose price is null are left out.
     */
    public List<String> getCheckedBookId() {
        List<SeriesBookInfo> datas = getCheckedBooks();
        List<String> bookIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(datas)) {
            AppLog.w(TAG, "getCheckedBookId datas is null");
            return bookIds;
        }

        for (SeriesBookInfo series : datas) {
            if (series != null && series.getBookPrice()!=null) {
                bookIds.add(series.getBookPrice().getBookId());
            }
        }
        return bookIds;
    }

    /**
     * Unlike getCheckedBookId, this keeps every checked book that has brief info, whether priced
     * or not.
     */
    public List<String> getCheckedBookName() {
        List<SeriesBookInfo> datas = getCheckedBooks();
        List<String> bookNames = new ArrayList<>();
        if (CollectionUtils.isEmpty(datas)) {
            AppLog.w(TAG, "getCheckedBookName datas is null");
            return bookNames;
        }

        for (SeriesBookInfo seriesBook : datas) {
            if (seriesBook != null && seriesBook.getBookBriefInfo() != null) {
                bookNames.add(seriesBook.getBookBriefInfo().getBookName());
            }
        }
        return bookNames;
    }

    /**
     * Keeps checked books that have a price and whose bookType equals "1"; the id is taken from
     * the brief info, not from the price.
     */
    public List<String> getCheckedEBookIds() {
        List<SeriesBookInfo> datas = getCheckedBooks();
        List<String> bookIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(datas)) {
            AppLog.w(TAG, "getCheckedEBookIds datas is null");
            return bookIds;
        }

        for (SeriesBookInfo seriesBook : datas) {
            if (seriesBook != null && seriesBook.getBookPrice() != null) {
                BookBriefInfo briefInfo = seriesBook.getBookBriefInfo();
                if (briefInfo!=null&&StringUtils4.isEqual(briefInfo.getBookType(), "1")) {
                    bookIds.add(briefInfo.getBookId());
                }
            }
        }
        return bookIds;
    }

    /**
     * 获取合集详情
     *
     * @param seriesCode 套装码
     * @param needScrollToTop 加载是否滚动到顶部
     */
    public void getSeriesBookList(String seriesCode, final boolean needScrollToTop) {
        // Set first; each branch below clears it, and the network branch does so only when
        // batchPricing finishes or the list request fails.
        loading = true;
        //优先尝试从本地获取
        List<SeriesBookInfo> seriesList = seriesBookMap.get(pageIndex);
        // A cached page is served without any request, using the batchPrice from the last
        // response; an empty cached list falls through to a new request.
        if (CollectionUtils.isNotEmpty(seriesList)) {
            getView().loadDataSuccess(seriesList, batchPrice, needScrollToTop);
            // 翻页
            pageIndex++;
            loading = false;
            return;
        }

        // Checked only after the cache, so cached pages still load without a series code.
        if (StringUtils4.isEmpty(seriesCode)) {
            AppLog.e(TAG, "seriesCode is null");
            getView().loadDataFailed(null);
            loading = false;
            return;
        }

        SeriesBookListRequest request = new SeriesBookListRequest(new InnerEventListener<GetSeriesBookListEvent, GetSeriesBookListResp>() {
            @Override
            public void onComplete(GetSeriesBookListEvent event, GetSeriesBookListResp response) {
                // Success chains into the price request; loading stays true until batchPricing
                // ends.
                batchPricing(response.getBookList(), needScrollToTop);
            }

            @Override
            public void onError(GetSeriesBookListEvent event, String errorCode, String errorMsg) {
                AppLog.e(TAG, "getSeriesBookList GetSeriesBookListReq onError errorCode = " + errorCode);
                getView().loadDataFailed(errorCode);
                loading = false;
            }
        });
        GetSeriesBookListEvent bookListEvent = new GetSeriesBookListEvent();
        bookListEvent.setSeriesCode(seriesCode);
        // The zero-based pageIndex is sent as the offset, together with the same pageSize used for
        // pageCount and rangeList.
        bookListEvent.setPageOffset(pageIndex);
        bookListEvent.setPageSize(pageSize);
        request.getSeriesBookList(bookListEvent);
    }

    public List<String> getSeriesRang() {
        return rangeList;
    }

    /**
     * 判断是否还有下页
     */
    public boolean hasNextPage() {
        // Example: with pageCount 3, pages 0, 1 and 2 load, and then pageIndex 3 ends paging.
        return pageIndex < pageCount;
    }

    /**
     * 判断是否正在请求
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Prices the given ids and refreshes batchPrice, balances included, before notifying the view;
     * it does not touch loading or pageIndex.
     */
    public void purchasePricing(List<String> bookIdList) {
        BatchPriceRequest request = new BatchPriceRequest(new InnerEventListener<BatchGetBookPriceEvent, BatchGetBookPriceResp>() {
            @Override
            public void onComplete(BatchGetBookPriceEvent event, BatchGetBookPriceResp response) {
                applyPriceResponse(response);
                getView().purchasePricingSuccess(response);
            }

            @Override
            public void onError(BatchGetBookPriceEvent event, String errorCode, String errorMsg) {
                AppLog.e(TAG, "purchasePricing BatchGetBookPriceReq onError errorCode = " + errorCode);
                getView().purchasePricingFailed(errorCode);
            }
        });
        BatchGetBookPriceEvent phonePayBatchRequest = new BatchGetBookPriceEvent();
        phonePayBatchRequest.setBookIdList(bookIdList);
        request.batchGetBookPrice(phonePayBatchRequest);
    }

    /**
     * 设置当前正在第几页
     */
    public void setPage(int page) {
        // There is no bounds check. The next getSeriesBookList serves that page from seriesBookMap
        // if it is cached, and otherwise requests it at that offset.
        pageIndex = page;
    }
}
