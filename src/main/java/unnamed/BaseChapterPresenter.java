/*
 * Base presenter for a book's chapter list. It loads the book detail page into a shared wrapper,
 * pages chapters through a chapter loader, and starts chapter purchases, passing each outcome to
 * the view. getData must run first: it stores the bookInfo that requestChapters and doOrder read,
 * and each of them returns early while it is null. Chapter results come back through
 * ChaptersCallback, which skips all view updates once onDestroy has set the destroyed flag and
 * then sends an OM101 analytics report. Subclasses provide the log tag and the handling for a
 * granted book right after a purchase.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.maintenance.om101.OM101IfType;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.http.response.GetBookDetailPageResp;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.reader.utils.base.CollectionUtils;

public abstract class BaseChapterPresenter<V extends BookChaptersView> extends BasePresenter3<V> {
    /**
     * Set once by onDestroy and never cleared. Both ChaptersCallback methods check it before
     * touching the view.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Assigned by getData, even when the argument is null. It is read by requestChapters, doOrder,
     * the purchase callback and the analytics in ChaptersCallback.
     */
    public BookInfo bookInfo;

    /**
     * loadBookInfo and updateBookInfo both fill this same instance and hand it to the view.
     */
    @NonNull
    public final BookDetailPageWrapper bookDetailPageWrapper = new BookDetailPageWrapper();

    public final ChapterInfoLoader2 chapterLoader = new ChapterInfoLoader2();

    public BaseChapterPresenter(@NonNull V view, List<ChapterInfo> chapters) {
        super(view);
        AppLog2.info3(getTagName(), "BaseChapterPresenter Constructor");
    }

    @NonNull
    public BookDetailPageWrapper getBookDetailPageWrapper() {
        return bookDetailPageWrapper;
    }

    /**
     * On success the response is attached and the purchased state is refreshed before the view's
     * onComplete, so the view receives current purchase status. On error the view shows its empty
     * state.
     */
    public void loadBookInfo(final String bookId) {
        // 获取书籍信息
        BookDetailPageHelper.loadBookDetailPage(bookId, new BookDetailPageHelper.BookDetailCallback() {
            @Override
            public void onSuccess(GetBookDetailPageEvent event, GetBookDetailPageResp response) {
                bookDetailPageWrapper.attachBookDetailPageResp(response);
                bookDetailPageWrapper.updateBookPurchased();
                getView().onComplete(bookDetailPageWrapper);
            }

            @Override
            public void onError(String errCode) {
                AppLog2.error5(getTagName(), "BookDetailPageCallback onError, ErrorCode:" + errCode);
                getView().showDataEmpty();
            }
        });
    }

    /**
     * Same load as loadBookInfo, except that success calls updateBookInfoComplete instead of
     * onComplete.
     */
    public void updateBookInfo(final String bookId) {
        // 获取书籍信息
        BookDetailPageHelper.loadBookDetailPage(bookId, new BookDetailPageHelper.BookDetailCallback() {
            @Override
            public void onSuccess(GetBookDetailPageEvent event, GetBookDetailPageResp response) {
                bookDetailPageWrapper.attachBookDetailPageResp(response);
                bookDetailPageWrapper.updateBookPurchased();
                getView().updateBookInfoComplete(bookDetailPageWrapper);
            }

            @Override
            public void onError(String errCode) {
                AppLog2.error5(getTagName(), "BookDetailPageCallback onError, ErrorCode:" + errCode);
                getView().showDataEmpty();
            }
        });
    }

    /**
     * Reads the detail held in the wrapper, not the bookInfo field that getData sets.
     */
    public BookInfo getBookInfo() {
        return bookDetailPageWrapper.getBookDetail();
    }

    @Override
    public void onDestroy() {
        destroyed.set(true);
    }

    public abstract String getTagName();

    public abstract void onPurchased(UserBookRight userBookRight);

    /**
     * The field is stored before the null check, so getData(null) clears the book used by later
     * doOrder calls and by reports from callbacks still pending.
     */
    public void getData(BookInfo bookInfo, int offset, int count, boolean isReverseOrder) {
        AppLog2.info3(getTagName(), "getData");
        this.bookInfo = bookInfo;
        if (bookInfo == null) {
            AppLog2.error5(getTagName(), "bookInfo is null, can't getData");
            return;
        }

        getView().showLoadingView();
        requestChapters(offset, count, isReverseOrder);
    }

    private void requestChapters(int offset, int count, boolean isReverseOrder) {
        if (bookInfo == null) {
            AppLog2.error5(getTagName(), "getChapterInfo bookInfo is null, can't getChapterInfo");
            return;
        }

        AppLog2.info3(getTagName(), "getChapterInfo");
        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookInfo.getBookId());
        event.setSpId(bookInfo.getSpId());
        event.setSum(bookInfo.getSum());
        event.setOffset(offset);
        event.setCount(count);
        // isReverseOrder true asks for ASC and false asks for DESC. For example, getData(book, 0,
        // 50, true) requests 50 chapters from offset 0 in ASC order.
        GetBookChaptersEvent.ChaptersSortOrder order = isReverseOrder
                ? GetBookChaptersEvent.ChaptersSortOrder.ASC : GetBookChaptersEvent.ChaptersSortOrder.DESC;
        event.setSort(order.getSort());
        event.setStartTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        chapterLoader.loadChapterInfo(event, new ChaptersCallback(), true);
    }

    public void doOrder(ChapterInfo chapterInfo) {
        // An order needs both a live activity from the view and a book from getData; otherwise
        // nothing is ordered.
        if (getView().getViewActivity() == null || bookInfo == null) {
            AppLog2.error5(getTagName(), "doOrder Activity or bookInfo is null");
            return;
        }
        AppLog2.info3(getTagName(), "doOrder");

        AudioOrderHelper.OrderParams orderParams = new AudioOrderHelper.OrderParams();
        orderParams.setOpenWhenPaySuccess(false);
        orderParams.setPayType("PayChapterType");
        // The activity is held through a WeakReference, so the order flow does not keep it
        // reachable.
        WeakReference<Activity> ref = new WeakReference<>(getView().getViewActivity());
        orderParams.setActivityReference(ref);
        orderParams.setChapterInfo(chapterInfo);
        orderParams.setBookInfo(bookInfo);
        orderParams.setCallback(new PurchaseCallback() {
            @Override
            public void onPurchaseSuccess() {
                // After payment, the current item plays unless the book type is "1".
                if (!"1".equals(bookInfo.getBookType())) {
                    PlayerService2 playerManager = PlayerManager.getInstance();
                    playerManager.playCurrent();
                }
            }

            @Override
            public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String errorCode) {
                AppLog2.info3(getTagName(), "doOrder onUserBookRightResult resultCode:" + errorCode);
                // Only a non-null right together with error code "0" counts as granted and reaches
                // the subclass's onPurchased.
                if (userBookRight != null && "0".equals(errorCode)) {
                    onPurchased(userBookRight);
                }
            }
        });

        AudioOrderHelper orderHelper = AudioOrderHelper.getInstance();
        orderHelper.doOrder(orderParams);
    }

    /**
     * Receives the loader's results for requestChapters. Both methods return without touching the
     * view once the presenter is destroyed.
     */
    public class ChaptersCallback implements ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> {

        @Override
        public void onLoadCallback(GetBookChaptersEvent bookChaptersEvent, GetBookChaptersResp bookChaptersResp) {
            AppLog2.info3(getTagName(), "GetChaptersCallBackListener onComplete");
            if (destroyed.get()) {
                AppLog2.warn3(getTagName(), "onLoadCallback: cancelled");
                return;
            }

            // A response with no chapters is shown as empty and returns before the analytics, so
            // only non-empty results are reported, with result "0".
            if (CollectionUtils.isNotEmpty(bookChaptersResp.getChapters())) {
                getView().getDataSuccess(bookChaptersEvent, bookChaptersResp);
            } else {
                getView().showDataEmpty();
                return;
            }

            // 埋点
            if (null == bookInfo) {
                AppLog2.warn3(getTagName(), "GetChaptersCallBackListener bookInfo is null, om101 failed");
                return;
            }
            // bookInfo is read when the callback runs, so a getData call made after the request
            // changes which book the report names. The URL is the content base URL plus the
            // event's interface type, and the flag is true for book type "2".
            OM101AnalysisUtil.reportOM101Event(bookInfo.getBookName(), bookInfo.getBookId(), bookInfo.getSpId(), bookChaptersEvent, "0",
                OM101IfType.GET_CHAPTER.getIfType(), HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + bookChaptersEvent.getIfType(),
                    StringUtils4.isEqual(bookInfo.getBookType(), "2"));
        }

        @Override
        public void onLoadError(GetBookChaptersEvent bookChaptersEvent, String errorCode, String errorMsg) {
            AppLog2.warn3(getTagName(), "GetChaptersCallBackListener onError, ErrorCode:" + errorCode + ", ErrorMsg: "
                    + errorMsg);
            if (destroyed.get()) {
                AppLog2.warn3(getTagName(), "onLoadError: cancelled");
                return;
            }

            // The view gets the server error only when the network is connected and the country is
            // in service; otherwise it shows the network error view. The code is parsed with -1 as
            // the fallback.
            if (NetworkChangeMonitor.isNetworkConn() && CountryManager.getInstance().isInServiceCountry()) {
                getView().getDataFailed(bookChaptersEvent, FloatUtils.parseInt(errorCode, -1), errorMsg);
            } else {
                getView().showNetworkErrorView();
            }

            // Errors are reported even after the view has been updated, with "code:message" as the
            // result; errorCode "500" and message "timeout" give "500:timeout".
            if (null == bookInfo) {
                AppLog2.warn3(getTagName(), "GetChaptersCallBackListener bookInfo is null, om101 failed");
                return;
            }
            // 埋点
            OM101AnalysisUtil.reportOM101Event(bookInfo.getBookName(), bookInfo.getBookId(), bookInfo.getSpId(), bookChaptersEvent,
                    errorCode + ":" + errorMsg, OM101IfType.GET_CHAPTER.getIfType(), HrRequestSdk.getCloudRequestConfig().getUrlReaderContent()
                    + bookChaptersEvent.getIfType(), StringUtils4.isEqual(bookInfo.getBookType(), "2"));
        }
    }
}
