package unnamed;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.bean.ContentConstant;
import com.huawei.reader.content.model.DoBookOrderHelper;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * The book detail presenter: the book comes from the book detail request, the order state and price
 * from DoBookOrderHelper (which answers the view as a BookOrderView), the shelf state from
 * BookshelfHelper and the favorite state from BookFavoriteHelper.
 */
public class BookDetailPresenterImpl implements DetailPresenter, CollectListener {
    private static final String TAG = "Content_BDetail_BookDetailPresenterImpl";

    /** Result code of a state query (not of an add), for which no toast is shown. */
    private static final int FROM_QUERY = -1;

    public BaseBookDetailUI view;

    public DoBookOrderHelper orderHelper;

    public BookshelfHelper bookshelfHelper = new BookshelfHelper();

    public BookFavoriteHelper favoriteHelper;

    public BookInfo bookInfo;

    public boolean released;

    public BookDetailPresenterImpl(@NonNull BaseBookDetailUI view) {
        this.view = view;
        orderHelper = new DoBookOrderHelper(view);
        favoriteHelper = new BookFavoriteHelper(this);
    }

    @Override
    public void register() {
        orderHelper.register();
    }

    @Override
    public void release() {
        released = true;
        orderHelper.close();
        orderHelper.unregisterOrder();
        favoriteHelper.release();
    }

    @Override
    public void loadBookDetailData(String bookId) {
        if (!NetworkStartup.isNetworkConn()) {
            view.showDataErrorView(ContentConstant.UIErrorType.NO_NETWORK);
            return;
        }
        view.showLoadingView();
        new BookDetailRequest(new BookDetailCallback()).getBookDetailAsync(bookId);
    }

    private void onBookLoaded(@NonNull BookInfo loaded) {
        bookInfo = loaded;
        bookshelfHelper.setBookInfo(loaded);
        favoriteHelper.setBookInfo(loaded);
        orderHelper.setBookInfo(loaded);
        view.loadDetailDataSuccess(loaded);
        // Price and promotion first; the user's right follows (refreshBookRightAndPrice).
        orderHelper.refreshBookRightAndPrice(loaded, true);
    }

    @Override
    public void addToBookShelf(BookInfo info) {
        if (info == null) {
            Logger.w(TAG, "addToBookShelf bookInfo is null");
            return;
        }
        bookshelfHelper.setBookInfo(info);
        bookshelfHelper.addToBookShelf(new ResultCallback8() {
            @Override
            public void result(boolean isSuccess, int retCode) {
                if (!released) {
                    view.showBookShelfStatus(isSuccess, retCode);
                }
            }
        }, true, V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
    }

    @Override
    public void addToBookSave(BookInfo info) {
        if (info == null) {
            Logger.w(TAG, "addToBookSave bookInfo is null");
            return;
        }
        favoriteHelper.setBookInfo(info);
        favoriteHelper.collect(info, true);
    }

    @Override
    public void doOrder(BookInfo info) {
        ChapterInfo chapterInfo = view.getFirstChapter();
        if (info == null || chapterInfo == null) {
            // The order starts from a chapter; none is known before the chapter list has loaded.
            Logger.w(TAG, "doOrder bookInfo or first chapter is null");
            return;
        }
        orderHelper.setBookInfo(info);
        orderHelper.doOrder(chapterInfo, info);
    }

    @Override
    public void onScrollChange(int scrollY, int maxDistance) {
        // The title is fully shown once the header has scrolled maxDistance away.
        float alpha = maxDistance <= 0 ? 1.0f : Math.min(1.0f, Math.max(0.0f, scrollY / (float) maxDistance));
        view.setTitleAlpha(alpha);
    }

    @Override
    public void refreshBookRightAndPrice(int priceFlag) {
        // A free book has no right to query, and a failed price query is not followed up.
        if (bookInfo == null || priceFlag == BookInfo.PayType.PAYTYPE_FREE.getType()
                || priceFlag == BookInfo.PayType.PAYTYPE_ERROR.getType()) {
            return;
        }
        orderHelper.refreshBookRightAndPrice(bookInfo, false);
    }

    @Override
    public void refreshBookShelfOrSaveStatus(BookInfo info) {
        if (info == null) {
            Logger.w(TAG, "refreshBookShelfOrSaveStatus bookInfo is null");
            return;
        }
        // The listen SDK without a shelf keeps the favorites instead; China builds show both.
        if (PluginUtils.isListenSDK() || PluginUtils.isChinaVersion()) {
            favoriteHelper.setBookInfo(info);
            favoriteHelper.checkFavor(info);
        }
        if (PluginUtils.isListenSDK() && !PluginUtils.isSupportAddShelf()) {
            return;
        }
        bookshelfHelper.setBookInfo(info);
        bookshelfHelper.isInBookShelf(new BookshelfResultCallback() {
            @Override
            public void result(com.huawei.reader.bookshelf.api.bean.BookshelfEntity shelfEntity) {
                if (!released) {
                    view.showBookShelfStatus(shelfEntity != null, FROM_QUERY);
                }
            }
        });
    }

    @Override
    public void onCollect(boolean add, int rangType) {
        if (!released) {
            view.onCollect(add, rangType);
        }
    }

    @Override
    public void onLogin() {
        // After a login the favorite state is the account's.
        if (!released && bookInfo != null) {
            favoriteHelper.checkFavor(bookInfo);
        }
    }

    /**
     * Answer of the book detail request: the first book of the answer, or the error screen that
     * the error code names.
     */
    public class BookDetailCallback implements InnerEventListener<GetBookDetailEvent, GetBookDetailResp> {
        @Override
        public void onComplete(GetBookDetailEvent event, GetBookDetailResp response) {
            if (released) {
                return;
            }
            BookInfo loaded = response == null ? null : CollectionUtils.getListElement(response.getBookInfo(), 0);
            if (loaded == null) {
                Logger.w(TAG, "book detail answer holds no book");
                view.showDataErrorView(ContentConstant.UIErrorType.NO_DATA);
                return;
            }
            onBookLoaded(loaded);
        }

        @Override
        public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "load book detail error: " + errorCode + ", " + errorMsg);
            if (released) {
                return;
            }
            if (!NetworkStartup.isNetworkConn()) {
                view.showDataErrorView(ContentConstant.UIErrorType.NO_NETWORK);
            } else if (StringUtils.isEqual(errorCode, "401027")) {
                view.showDataErrorView(ContentConstant.UIErrorType.OFFLINE);
            } else if (StringUtils.isEqual(errorCode, "900002")) {
                view.showDataErrorView(ContentConstant.UIErrorType.OFF_SHElF);
            } else if (StringUtils.isEqual(errorCode, "401001")) {
                view.showDataErrorView(ContentConstant.UIErrorType.NO_CHANNEL);
            } else {
                view.showDataErrorView(ContentConstant.UIErrorType.NO_DATA);
            }
        }
    }
}
