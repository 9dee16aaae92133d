/*
 * Loads and caches the book detail page. loadBookDetailPage tries, in order, the service-country
 * check, the ContentCacheManager cache, a local book lookup when offline, and finally a network
 * request. A successful network response is written into the cache by saveCache before the caller
 * is told, so a later load for the same id is served from memory. onBookOffline is a separate path
 * that reads local book info only when the download history service reports the book as purchased.
 */
package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class BookDetailPageHelper {
    /**
     * Receives the outcome of loadBookDetailPage; the event passed to onSuccess is null when the
     * result came from the cache or from local data.
     */
    public interface BookDetailCallback {
        void onError(String errCode);

        void onSuccess(GetBookDetailPageEvent getBookDetailPageEvent, GetBookDetailPageResp getBookDetailPageResp);
    }

    /**
     * Splits one response into the separate ContentCacheManager caches, keyed by the detail's book
     * id; a null response or a missing book detail stores nothing.
     */
    public static void saveCache(GetBookDetailPageResp getBookDetailPageResp) {
        if (getBookDetailPageResp == null) {
            Logger.e("Content_BDetail_DoBookDetailPageHelper", "saveCache, resp == null");
            return;
        }
        BookInfo bookDetail = getBookDetailPageResp.getBookDetail();
        if (bookDetail == null) {
            Logger.e("Content_BDetail_DoBookDetailPageHelper", "saveCache, bookInfo == null");
            return;
        }
        ContentCacheManager.getInstance().addBookDetailPageResp(getBookDetailPageResp, bookDetail.getBookId());
        ContentCacheManager.getInstance().addBookInfo(bookDetail);
        ContentCacheManager.getInstance().addBookProductsMemoryCache(getBookDetailPageResp.getProductList(), bookDetail.getBookId());
        SpBookID sPBookIdByBookInfo = BookInfoOperateUtils.getSpBookID(bookDetail);
        // The user book right needs an SP book id, so it is skipped when none can be derived from
        // the book info.
        if (sPBookIdByBookInfo != null) {
            ContentCacheManager.getInstance().addUserBookRight(bookDetail.getSpId(), sPBookIdByBookInfo.getSpBookId(), getBookDetailPageResp.getUserBookRight());
        }
        ContentCacheManager.getInstance().addUserVipRightMemoryCache(getBookDetailPageResp.getVipRight());
        // Only the first ad composition and the first column composition are cached, and only when
        // that first entry is non-null.
        if (CollectionUtils.isNotEmpty(getBookDetailPageResp.getAdCompositionList()) && getBookDetailPageResp.getAdCompositionList().get(0) != null) {
            ContentCacheManager.getInstance().addAdComposition(bookDetail.getBookId(), getBookDetailPageResp.getAdCompositionList().get(0).getContent());
        }
        if (!CollectionUtils.isNotEmpty(getBookDetailPageResp.getColumnCompositionList()) || getBookDetailPageResp.getColumnCompositionList().get(0) == null) {
            return;
        }
        ContentCacheManager.getInstance().addOpColumns(bookDetail.getBookId(), getBookDetailPageResp.getColumnCompositionList().get(0).getColumns());
    }

    /**
     * Delegates to saveCache unchanged.
     */
    public static void saveCacheQuietly(final GetBookDetailPageResp getBookDetailPageResp) {
        saveCache(getBookDetailPageResp);
    }

    public static void loadBookDetailPage(String bookId, BookDetailCallback bookDetailCallback) {
        // Without a callback there is nowhere to report, so the call only logs.
        if (bookDetailCallback == null) {
            Logger.e("Content_BDetail_DoBookDetailPageHelper", "loadBookDetailPage, callback is null return");
        } else if (!CountryManager.getInstance().isInServiceCountry()) {
            // Outside the service country no cache or network lookup happens, and a fixed error
            // code is reported.
            bookDetailCallback.onError("401105");
        } else {
            GetBookDetailPageResp bookDetailPageRespByBookId = ContentCacheManager.getInstance().getBookDetailPageRespByBookId(bookId);
            if (bookDetailPageRespByBookId != null) {
                // A cached response is returned as is, with no event.
                bookDetailCallback.onSuccess(null, bookDetailPageRespByBookId);
            } else if (!NetworkChangeMonitor.isNetworkConn()) {
                // Offline fallback: local book info is wrapped in a fresh response holding only
                // the book detail, so products, rights and ad data are absent; finding no local
                // info reports an empty error code.
                new GetLocalBookInfoTask(bookId, new ResultCallback11<BookInfo>() {
                    @Override
                    public void callback(BookInfo bookInfo) {
                        if (bookInfo != null) {
                            GetBookDetailPageResp getBookDetailPageResp = new GetBookDetailPageResp();
                            getBookDetailPageResp.setBookDetail(bookInfo);
                            bookDetailCallback.onSuccess(null, getBookDetailPageResp);
                            return;
                        }
                        bookDetailCallback.onError("");
                    }
                }).startTask();
            } else {
                startToGetNetWorkBookDetailPage(bookId, bookDetailCallback);
            }
        }
    }

    /**
     * Resolves local book info for the given id only if the download history service reports it
     * purchased; a missing service, an unpurchased book or a query error all give the callback
     * null.
     */
    public static void onBookOffline(final String str, final ResultCallback11<BookInfo> resultCallback11) {
        IDownLoadHistoryService iDownLoadHistoryService = ComponentManager.getService(IDownLoadHistoryService.class);
        if (iDownLoadHistoryService != null) {
            iDownLoadHistoryService.queryBookPurchaseStatus(str, new ResultCallback4() {
                @Override
                public void onComplete(boolean z) {
                    if (z) {
                        // The extra argument true is passed to GetLocalBookInfoTask here, unlike
                        // the two-argument use in loadBookDetailPage.
                        new GetLocalBookInfoTask(str, resultCallback11, true).startTask();
                        return;
                    }
                    ResultCallback11 resultCallback112 = resultCallback11;
                    if (resultCallback112 != null) {
                        resultCallback112.callback(null);
                    }
                }

                @Override
                public void onError(String str2) {
                    Logger.e("Content_BDetail_DoBookDetailPageHelper", "GetAudioCallBackListener, ErrorCode : " + str2);
                    ResultCallback11 resultCallback112 = resultCallback11;
                    if (resultCallback112 != null) {
                        resultCallback112.callback(null);
                    }
                }
            });
        } else if (resultCallback11 != null) {
            resultCallback11.callback(null);
        }
    }

    /**
     * Builds a detail-page event for the book with the detail ad keyword and sends it; the
     * callback is reached through the request's onComplete or onError.
     */
    public static void startToGetNetWorkBookDetailPage(String bookId, final BookDetailCallback bookDetailCallback) {
        GetBookDetailPageEvent getBookDetailPageEvent = new GetBookDetailPageEvent();
        getBookDetailPageEvent.setBookId(bookId);
        // The keyword value is turned into a string by appending an empty string.
        getBookDetailPageEvent.setAdKeyWord(AdCompositionManager.AdKeyWord.DETAIL.getValue() + "");
        new BookDetailPageRequest(new RequestCallback<GetBookDetailPageEvent, GetBookDetailPageResp>() {
            @Override
            public void onComplete(GetBookDetailPageEvent event, GetBookDetailPageResp getBookDetailPageResp) {
                BookBriefInfo bookDetail = getBookDetailPageResp.getBookDetail();
                // A response without book detail counts as a failure with an empty error code, and
                // nothing is cached.
                if (bookDetail == null) {
                    Logger.e("Content_BDetail_DoBookDetailPageHelper", "startToGetBookDetailPage, onComplete bookInfo == null");
                    bookDetailCallback.onError("");
                    return;
                }
                // Caching comes before onSuccess, so a lookup triggered from the callback already
                // finds this response.
                BookDetailPageHelper.saveCacheQuietly(getBookDetailPageResp);
                if (bookDetailCallback != null) {
                    bookDetailCallback.onSuccess(event, getBookDetailPageResp);
                }
                // Other listeners are told that the page for this book id changed, through an
                // action_book_detail_page_update message.
                DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction("action_book_detail_page_update").putExtra("key_book_id", bookDetail.getBookId()));
            }

            @Override
            public void onError(GetBookDetailPageEvent event, String errorCode, String errorMsg) {
                // Both code and message are logged, but only the code is passed on.
                Logger.e("Content_BDetail_DoBookDetailPageHelper", "ErrorCode: " + errorCode + "; ErrorMsg: " + errorMsg);
                if (bookDetailCallback != null) {
                    bookDetailCallback.onError(errorCode);
                }
            }
        }).getBookDetailPage(getBookDetailPageEvent, true);
    }
}
