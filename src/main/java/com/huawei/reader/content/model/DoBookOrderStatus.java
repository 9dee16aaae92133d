/*
 * Works out a book's purchase status for a detail view and reports it, with price data, through an
 * OrderViewCallback. refreshBookRightAndPrice is the entry point: it stores the book, derives
 * offShelf, settles free books at once, and otherwise starts a user-right query and, when asked, a
 * promotion query. Each async answer sets a readiness flag (userRightReady, bookInfoReady), and
 * checkOrderStatus acts only once both are true, so whichever answer arrives second drives the
 * evaluation. Chapter-level decisions go through ChapterOrderedCallback, either at once from
 * cached chapters or later from a global "all chapters fetched" event. The constructor subscribes
 * to that event, so cancel() must be called to unsubscribe.
 */
package com.huawei.reader.content.model;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.eventbus.IEventMessageReceiver;
import com.huawei.hvi.ability.component.eventbus.Subscriber;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.model.cache.ContentCacheManager;
import com.huawei.reader.content.model.impl.BookRightModel;
import com.huawei.reader.content.model.bean.PurchasePriceInfo;
import com.huawei.reader.content.ui.download.utils.PromotionHelper;
import unnamed.BookInfoOperateUtils;
import com.huawei.reader.common.utils.BookInfoUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;
import unnamed.Cancelable;

import java.util.List;

/**
 * 处理权益查询
 *
 */
public class DoBookOrderStatus {

    private static final String TAG = "Content_BDetail_DoBookOrderStatus";

    /**
     * Guards only the read of the two readiness flags in checkOrderStatus.
     */
    public final Object lock = new Object();

    /**
     * Non-null while chapter handling waits for the chapters-fetched event; handleAllChapters
     * clears it once cached chapters were processed, which makes ChapterReadyReceiver skip the
     * work.
     */
    public ChapterOrderedCallback chapterOrderedCallback;

    /**
     * Set to true only inside the promotion callback in queryPromotion.
     */
    public volatile boolean bookInfoReady;

    public OrderViewCallback listener;

    public Subscriber eventSubscriber;

    /**
     * Stays null until the promotion callback stores its answer.
     */
    public Boolean promotionResult;

    /**
     * True when getOnOffShelf() is 0; wherever it is checked, it replaces the computed status with
     * BOOK_OFF_SHELF.
     */
    public boolean offShelf;

    public BookInfo bookInfo;

    /**
     * Last result code from updateBookRight, replayed by the promotion callback when it calls
     * checkOrderStatus.
     */
    public String mResultCode;

    public volatile boolean userRightReady;

    public UserBookRight userBookRight;

    /**
     * Subscribes to the event bus right away, so each instance stays registered until cancel() is
     * called.
     */
    public DoBookOrderStatus(@NonNull OrderViewCallback listener) {
        this.listener = listener;
        registerEventReceiver();
    }

    private void registerEventReceiver() {
        ChapterReadyReceiver receiver = new ChapterReadyReceiver();
        eventSubscriber = GlobalEventBus.getInstance().getSubscriber(receiver);
        // Only this action reaches ChapterReadyReceiver; the receiver also filters on the book id.
        eventSubscriber.addAction("fetch_all_chapters_from_server_ready_action");
        eventSubscriber.register();
    }

    /**
     * Returns a Cancelable only on the e-book path that goes to queryAllOrdered; every other
     * branch reports a status through the listener and returns null.
     */
    private Cancelable checkOrderStatus(String resultCode) {
        synchronized (lock) {
            if (!bookInfoReady || !userRightReady) {
                Logger.w(TAG, "is not all ready!!!");
                return null;
            }
        }
        // Only "0" counts as success; any other code is reported as GET_ORDERED_ERROR, or
        // BOOK_OFF_SHELF when off shelf.
        if (StringUtils.isEqual(resultCode, "0")) {
            // With no right record, a running promotion gives LIMIT_FREE; otherwise the book
            // counts as not fully ordered.
            if (userBookRight == null) {
                if (promotionResult) {
                    listener.orderViewStatus(
                        offShelf ? BookPayStatus.BOOK_OFF_SHELF : BookPayStatus.LIMIT_FREE);
                } else {
                    listener.orderViewStatus(
                        offShelf ? BookPayStatus.BOOK_OFF_SHELF : BookPayStatus.NO_ALL_CHAPTERS_ORDERED);
                }
                Logger.i(TAG, "no bookRight");
                return null;
            }
            // True only for an e-book whose chapters are not cached, in which case the server-side
            // all-ordered check decides.
            boolean shouldQueryAllOrdered = handleAllChapters();
            if (shouldQueryAllOrdered) {
                return queryAllOrdered(bookInfo, userBookRight);
            }
        } else {
            Logger.e(TAG, "getUserBookRightCallBack error");
            listener.orderViewStatus(
                offShelf ? BookPayStatus.BOOK_OFF_SHELF : BookPayStatus.GET_ORDERED_ERROR);
        }
        return null;
    }

    /**
     * Builds a fresh callback each time. With cached chapters, BookRightUtils evaluates the right
     * at once and the field is cleared. Without them, the callback stays stored for
     * ChapterReadyReceiver to use later.
     */
    private boolean handleAllChapters() {
        chapterOrderedCallback = new ChapterOrderedCallback();
        List<ChapterInfo> chapterInfoList =
            ContentCacheManager.getInstance().getChapters(bookInfo.getBookId());

        if (CollectionUtils.isNotEmpty(chapterInfoList)) {
            BookRightUtils.handleUserBookRight(chapterInfoList, userBookRight, null,
                chapterOrderedCallback);
            chapterOrderedCallback = null;
            Logger.i(TAG, "handlerUserRightWithAllChapters chapters is ready");
        } else {
            Logger.w(TAG, "handlerUserRightWithAllChapters chapters is not ready");
        }

        // Same empty test as above, so an e-book with no cached chapters also returns true.
        if (CollectionUtils.isEmpty(chapterInfoList) && BookInfoUtils.isEBookType(bookInfo)) {
            Logger.i(TAG, "handlerUserRightWithAllChapters, is e_book");
            return true;
        }
        return false;
    }

    /**
     * 撤销
     */
    public void cancel() {
        // Clearing the field turns a second cancel() into a no-op.
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
            eventSubscriber = null;
        }
    }

    /**
     * 处理已获取的用户权益
     *
     * @param bookInfo book
     * @param userBookRight  userRight
     * @param resultCode resultCode
     * @return call back
     */
    public Cancelable dealWithBookRight(@NonNull BookInfo bookInfo, UserBookRight userBookRight,
        String resultCode) {
        // Stores the right and marks it ready first, so checkOrderStatus sees userRightReady as
        // true.
        updateBookRight(userBookRight, resultCode);
        return checkOrderStatus(resultCode);
    }

    /**
     * 刷新权益和价格
     *
     * @param bookInfo book
     * @param getPromotion 是否获取促销信息
     */
    public void refreshBookRightAndPrice(BookInfo bookInfo, boolean getPromotion) {
        if (bookInfo == null) {
            Logger.e(TAG, "refreshBookRightAndPrice error , bookInfo is null");
            return;
        }

        this.bookInfo = bookInfo;
        // For example, an onOffShelf value of 0 makes offShelf true.
        offShelf = bookInfo.getOnOffShelf() == 0;

        // Free books skip both queries; checkOnShelf reports the off-shelf state itself, and
        // BOOK_FREE with price 0 is sent only when the book is on shelf.
        if (bookInfo.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType()) {
            if (checkOnShelf(bookInfo)) {
                listener.orderViewStatus(BookPayStatus.BOOK_FREE);
                listener.onGetPurchasePrice(null, 0, null, BookInfo.PayType.PAYTYPE_FREE.getType());
            }
            return;
        }

        // The two queries run independently and their callbacks may finish in either order.
        if (getPromotion) {
            queryPromotion(bookInfo);
            queryUserBookRight2(bookInfo);
        } else {
            queryUserBookRight2(bookInfo);
        }
    }

    /**
     * Reports BOOK_OFF_SHELF and a price of -1 when onOffShelf is 0, and returns false so the
     * caller reports nothing more.
     */
    private boolean checkOnShelf(@NonNull BookInfo bookInfo) {
        if (bookInfo.getOnOffShelf() == 0) {
            listener.orderViewStatus(BookPayStatus.BOOK_OFF_SHELF);
            listener.onGetPurchasePrice(null, -1, null, bookInfo.getPayType());
            return false;
        }
        return true;
    }

    private void updateBookRight(UserBookRight userBookRight, String resultCode) {
        // The listener is told before the fields change; the flag is true exactly when the right
        // is non-null.
        listener.needRefreshWithBookRight(userBookRight, userBookRight != null);
        this.userBookRight = userBookRight;
        mResultCode = resultCode;
        userRightReady = true;
    }

    private void queryUserBookRight2(BookInfo bookInfo) {
        BookRightModel.getInstance()
            .queryUserBookRight(bookInfo.getBookName(), bookInfo.getBookId(),
                StringUtils.trimAndToString(bookInfo.getSpId()),
                BookInfoOperateUtils.getSpBookId(bookInfo), new UserBookRightCallback());
    }

    /**
     * Needs the book package id; without a package, no promotion lookup happens and bookInfoReady
     * is not set here.
     */
    private void queryPromotion(@NonNull final BookInfo bookInfo) {
        if (bookInfo.getBookPackage() != null) {
            PromotionHelper.getPromotion(bookInfo.getBookId(), bookInfo.getBookPackage().getPackageId(),
                new PromotionHelper.PromotionCallback() {
                    @Override
                    public void onGetPromotion(boolean hasPromotion) {
                        promotionResult = hasPromotion;
                        bookInfoReady = true;
                        Logger.i(TAG, "get promotion end");
                        // Re-runs the check with the stored code, so the evaluation completes if
                        // the user right already arrived.
                        checkOrderStatus(mResultCode);
                    }
                }, new PromotionHelper.PurchasePriceCallback() {
                    @Override
                    public void onGetPurchasePrice(PurchasePriceInfo result) {
                        // Off-shelf books get price -1 whatever the lookup returned.
                        if (offShelf) {
                            listener.onGetPurchasePrice(null, -1, null, bookInfo.getPayType());
                            Logger.i(TAG, "queryBookLimitFree , book off shelf");
                        } else {
                            // A network error in the price result is passed on as PAYTYPE_ERROR
                            // instead of the book's own pay type.
                            listener.onGetPurchasePrice(result.getPromotion(),
                                result.getOriginPrice(), result.getCurrencyCode(),
                                result.isNetError() ? BookInfo.PayType.PAYTYPE_ERROR.getType() : bookInfo.getPayType());
                        }
                    }
                });
            return;
        }
        Logger.e(TAG, "bookPackage is null");
        // Reports a status straight away, since no promotion callback will run.
        listener.orderViewStatus(
            offShelf ? BookPayStatus.BOOK_OFF_SHELF : BookPayStatus.NO_ALL_CHAPTERS_ORDERED);
    }

    private Cancelable queryAllOrdered(@NonNull BookInfo bookInfo, @NonNull UserBookRight userBookRight) {
        // A new callback, not the field, so ChapterReadyReceiver is not affected by this query.
        AllChaptersOrderedListener listener = new ChapterOrderedCallback();
        return BookRightUtils
            .isAllOrdered(bookInfo.getBookId(), bookInfo.getSpId(), userBookRight, listener);
    }

    /**
     * 全章节订购状态回调
     */
    public interface AllChaptersOrderedListener {
        void allChapterOrdered(BookPayStatus status);
    }

    /**
     * 接口
     */
    public interface OrderViewCallback {
        /**
         * 通过权益刷新状态
         *
         * @param userBookRight 权益
         * @param hasUserRight 是否有权益
         */
        void needRefreshWithBookRight(UserBookRight userBookRight, boolean hasUserRight);

        /**
         * 刷新状态接口
         *
         * @param bookPayStatus 状态
         */
        void orderViewStatus(BookPayStatus bookPayStatus);

        /**
         * 获得价格
         *
         * @param promotion 打折信息
         * @param originPrice 原价
         * @param currencyCode 货币符号
         * @param payType 购买类型
         */
        void onGetPurchasePrice(Promotion promotion, int originPrice, String currencyCode,
            int payType);
    }

    /**
     * 状态枚举
     *
     */
    public enum BookPayStatus {
        /**
         * Each constant carries a fixed number from 1 to 7 that getStatus returns.
         */
        BOOK_FREE(1), ALL_CHAPTERS_FREE(2), ALL_CHAPTERS_ORDERED(3), NO_ALL_CHAPTERS_ORDERED(
            4), LIMIT_FREE(5), GET_ORDERED_ERROR(6), BOOK_OFF_SHELF(7);

        public int status;

        BookPayStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * 全章节可用回调
     *
     */
    public class ChapterOrderedCallback implements AllChaptersOrderedListener {
        private ChapterOrderedCallback() {
        }

        @Override
        public void allChapterOrdered(BookPayStatus status) {
            if (status == BookPayStatus.NO_ALL_CHAPTERS_ORDERED) {
                if (promotionResult) {
                    listener.orderViewStatus(
                        offShelf ? BookPayStatus.BOOK_OFF_SHELF : BookPayStatus.LIMIT_FREE);
                } else {
                    listener.orderViewStatus(offShelf ? BookPayStatus.BOOK_OFF_SHELF : BookPayStatus.NO_ALL_CHAPTERS_ORDERED);
                }
            } else {
                listener.orderViewStatus(offShelf ? BookPayStatus.BOOK_OFF_SHELF : status);
            }
        }
    }

    /**
     * Re-evaluates the stored right against the freshly cached chapters, but only when the event's
     * book id matches the current book and a callback is still pending.
     */
    public class ChapterReadyReceiver implements IEventMessageReceiver {
        private ChapterReadyReceiver() {
        }

        @Override
        public void onEventMessageReceive(EventMessage message) {
            if (bookInfo != null && StringUtils.isEqual(bookInfo.getBookId(),
                message.getStringExtra("fetch_all_chapters_book_id"))) {
                if (chapterOrderedCallback != null) {
                    Logger.i(TAG, "handlerUserRight receiver, refresh");
                    BookRightUtils.handleUserBookRight(ContentCacheManager.getInstance()
                            .getChapters(bookInfo.getBookId()), userBookRight, null, chapterOrderedCallback);
                } else {
                    Logger.w(TAG, "handlerUserRight receiver , not ready");
                }
            } else {
                Logger.w(TAG, "handlerUserRight receiver , not ready");
            }
        }
    }

    /**
     * Stores the queried right and then attempts the combined check, the same path as
     * dealWithBookRight.
     */
    public class UserBookRightCallback implements IGetUserBookRightCallBack {
        private UserBookRightCallback() {
        }

        @Override
        public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight,
            String resultCode) {
            updateBookRight(userBookRight, resultCode);
            Logger.i(TAG, "get userBookRight end");
            checkOrderStatus(resultCode);
        }
    }
}
