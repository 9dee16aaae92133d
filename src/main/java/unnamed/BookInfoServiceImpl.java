/*
 * Serves book detail requests. Fetches go through ReaderInterfaceCacheUtil with an adapter that
 * hands the result or error code to the caller's callback. Cache reads go to ContentCacheManager,
 * and reset requests go to BookInfoOperateUtils.
 */
package unnamed;

import com.huawei.reader.content.api.IBookInfoService;
import com.huawei.reader.http.bean.BookInfo;

/**
 * 书籍详情接入类
 */
public class BookInfoServiceImpl implements IBookInfoService {
    public static final String TAG = "Content_BookInfoService";

    @Override
    public void getBookInfo(String bookId, BookInfoCallback bookInfoCallback, boolean isRefresh) {
        // isRefresh is passed on unchanged, and a null caller callback is allowed because the
        // adapter checks it.
        ReaderInterfaceCacheUtil.getBookInfo(bookId, new GetBookInfoCallback(bookInfoCallback), isRefresh);
    }

    @Override
    public BookInfo getBookInfoFromCache(String bookId) {
        return ContentCacheManager.getInstance().getBookInfo(bookId);
    }

    @Override
    public void resetBookInfoCache(BookUpdateInfo bookUpdateInfo) {
        // A null update is dropped here instead of being passed to the reset helper.
        if (bookUpdateInfo == null) {
            return;
        }
        BookInfoOperateUtils.resetBookInfoCache(bookUpdateInfo);
    }

    /**
     * Adapts RequestCallback4 results to BookInfoCallback. Errors are logged before being
     * forwarded, and with a null target both outcomes are dropped.
     */
    public static class GetBookInfoCallback implements RequestCallback4<BookInfo> {
        public BookInfoCallback mBookInfoCallback;

        public GetBookInfoCallback(BookInfoCallback bookInfoCallback) {
            mBookInfoCallback = bookInfoCallback;
        }

        @Override
        public void onComplete(BookInfo bookInfo) {
            if (mBookInfoCallback != null) {
                mBookInfoCallback.onSuccess(bookInfo);
            }
        }

        @Override
        public void onError(String errorCode) {
            AppLog2.e("Content_GetBookInfoCallback", "GetBookInfoCallback fail ErrorCode：" + errorCode);
            if (mBookInfoCallback != null) {
                mBookInfoCallback.onFail(errorCode);
            }
        }
    }
}
