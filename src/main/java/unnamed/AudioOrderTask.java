/*
 * Runs the purchase check for an audio book: it checks kid mode, fetches the book details, queries
 * the user's rights, checks VIP rights for VIP-free books, then either reports that the user owns
 * the content or opens a purchase dialog. Each step starts the next one from an asynchronous
 * callback, in this order: doOrder, BookInfoCallback, queryBookRight, onUserBookRightResult2,
 * optionally VipRightQueryCallback, the single-chapter or all-chapter check, gotoOrderPage, then
 * PurchaseListener. Results go to the callback in orderParams and to event-bus messages. The steps
 * share the hasCanceled flag, which cancel sets; they read it under a lock on the AudioOrderTask
 * class so that late callbacks stop.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper.PayStatus;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.purchase.api.IVipService;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import com.huawei.reader.utils.base.CollectionUtils;

public class AudioOrderTask {
    private static final String TAG = "Content_Audio_Player_AudioOrderTask";

    /**
     * Only cancel sets this, and nothing here resets it, so a canceled task stays canceled and
     * cannot be run again.
     */
    public boolean hasCanceled = false;
    public AudioOrderHelper.OrderParams orderParams;
    /**
     * Holds the pending all-chapters order check from doAllChapterRight so that cancel can stop
     * it. The check's own result handler sets it back to null.
     */
    public Cancelable cancelable;

    /**
     * Receives the book details that doOrder requests. On success it stores them in orderParams
     * and starts the rights query.
     */
    public class BookInfoCallback implements BookInfoListener {

        @Override
        public void onFinish(final BookInfo bookInfo) {
            // If the task is canceled, the following should not be done!
            if (isTaskCanceled()) {
                return;
            }
            Activity activity1 = WeakRefUtils.getWeakRefObject(orderParams.getActivityReference());
            if (activity1 == null) {
                AppLog2.error5(TAG, "GetBookInfoCallback activity is null");
                return;
            }
            // A VIP-only book ends the flow here. The VIP page opens instead of the rights query,
            // and the callback in orderParams is not notified.
            if (bookInfo != null && bookInfo.isVipOnly()) {
                IVipService vipService = ComponentManager.getService(IVipService.class);
                if (vipService == null) {
                    AppLog2.error5(TAG, "GetBookInfoCallback: vipService is null");
                    return;
                }
                AppLog2.info3(TAG, "GetBookInfoCallback: launch vip activity");
                vipService.launchMyVipActivity(WeakRefUtils.getWeakRefObject(orderParams.getActivityReference()));
                return;
            }
            // A missing book is reported as response code "-1" with no rights.
            if (bookInfo == null) {
                AppLog2.warn3(TAG, "GetBookInfoCallback:bookInfo is null");
                orderParams.getCallback().onUserBookRightResult(null, null, "-1");
                return;
            }
            // setBookInfo must run before queryBookRight, which reads the book back from
            // orderParams.
            orderParams.setBookInfo(bookInfo);
            PlayTimesIdUtils.closePurchaseOrderDialog();
            queryBookRight();
        }

        @Override
        public void onError(String errCode) {
            AppLog2.error5(TAG, "query book info error : " + errCode);
            // A fetch error gives the same "-1" result as a null book, so the callback cannot tell
            // the two apart.
            orderParams.getCallback().onUserBookRightResult(null, null, "-1");
        }
    }

    /**
     * Given to the purchase dialog. It keeps the rights record that existed before the dialog
     * opened, so a failure can still report that record.
     */
    public class PurchaseListener implements ReaderLoadCallback {
        public UserBookRight userBookRight;

        public PurchaseListener(UserBookRight userBookRight) {
            this.userBookRight = userBookRight;
        }

        @Override
        public void onSuccess() {
            orderParams.getCallback().onPurchaseSuccess();
            BookInfo bookInfo = orderParams.getBookInfo();
            // Success fetches the rights again through queryUserBookRightFormServer. The
            // bookOrderCompleteEventBus message below is posted right away and does not wait for
            // that fetch.
            UserBookRightQuery.getInstance().queryUserBookRightFormServer(bookInfo.getSpId(),
                    BookInfoUtils2.getSpBookId(bookInfo), bookInfo.getBookType(), this::onUserBookRightComplete);
            EventMessage eventMessage = new EventMessage();
            eventMessage.setAction("bookOrderCompleteEventBus");
            eventMessage.putExtra("bookId", bookInfo.getBookId());
            eventMessage.putExtra("is_from_push_wear_dialog", orderParams.isFromPushWearDialog());
            DefaultHolder.getInstance().getPublisher().post(eventMessage);
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            AppLog2.error5(TAG,
                    "PurchaseListener onFail, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            // For error code 60010103 the earlier rights are reported with response code "0". Any
            // other code reports "-1" with no rights.
            if (StringUtils.isEqual(errorCode, "60010103")) {
                notifyUserRight(userBookRight, "0", null);
            } else {
                orderParams.getCallback().onUserBookRightResult(null, null, "-1");
            }
        }

        @Override
        public boolean isFromPushWearDialog() {
            return orderParams.isFromPushWearDialog();
        }

        @Override
        public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean b) {
            // No operation required.
        }

        /**
         * A response code other than "0" shows a network-error toast and reports nothing to the
         * callback.
         */
        private void onUserBookRightComplete(GetUserBookRightEvent event, UserBookRight userBookRight,
                                             String responseCode) {
            AppLog2.info3(TAG, "getUserRight onComplete");
            if (!StringUtils.isEqual("0", responseCode)) {
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_toast_network_error));
                AppLog2.error5(TAG, "getUserRight error :" + responseCode);
                return;
            }
            notifyUserRight(userBookRight, responseCode, null);
        }
    }

    /**
     * Used only for VIP-free books. If the VIP rights cover the book, success is reported together
     * with those rights. Otherwise, or if the query fails, it falls back to the same chapter or
     * whole-book check that other books use.
     */
    public class VipRightQueryCallback implements RequestCallback4<List<UserVipRight>> {
        public UserBookRight userBookRight;

        public VipRightQueryCallback(UserBookRight userBookRight) {
            this.userBookRight = userBookRight;
        }

        @Override
        public void onComplete(List<UserVipRight> userVipRights) {
            if (UserVipUtils.checkVipFreeForBook(orderParams.getBookInfo(), userVipRights)) {
                orderParams.getCallback().onPurchaseSuccess();
                // No book-rights record is passed here. The non-empty VIP list is what makes
                // notifyUserRight post the event with vip set to true.
                notifyUserRight(null, "0", userVipRights);
                TrialChapterUtil.checkTrialMsg(true, null, orderParams.getBookInfo(),true);
            } else if (StringUtils.isEqual(orderParams.getPayType(), "PayChapterType")) {
                doSingleChapterRight(userBookRight);
            } else {
                doAllChapterRight(userBookRight);
            }
        }

        @Override
        public void onError(String errorCode) {
            AppLog2.error5(TAG, "Failed to query userVipBookRights, ErrorCode: " + errorCode);
            if (StringUtils.isEqual(orderParams.getPayType(), "PayChapterType")) {
                doSingleChapterRight(userBookRight);
            } else {
                doAllChapterRight(userBookRight);
            }
        }
    }

    public AudioOrderTask(@NonNull AudioOrderHelper.OrderParams orderParams) {
        this.orderParams = orderParams;
    }

    public void cancel() {
        AppLog2.info3(TAG, "cancel");
        // The lock is the class object, so every task instance shares it. This ordering with
        // gotoOrderPage means no dialog opens once cancel has returned.
        synchronized (AudioOrderTask.class) {
            hasCanceled = true;
            if (cancelable != null) {
                cancelable.cancel();
            }
            PlayTimesIdUtils.closePurchaseOrderDialog();
        }
    }

    /**
     * Entry point, and every step after it runs asynchronously. With kid mode on, failed parameter
     * checks or a dead activity, it stops without calling the callback.
     */
    public void doOrder() {
        KidModeUtils.checkKidMod(KidModeUtils.getChildrenLock(orderParams.getBookInfo()),
                new OnCheckResultListener() {
                    @Override
                    public void onCheckResult(boolean isKidModOn) {
                        AppLog2.info3(TAG, "check kid mod:" + isKidModOn);
                        if (!isKidModOn) {
                            if (!AudioPlayerUtil.checkOrderParams(orderParams)) {
                                AppLog2.error5(TAG, "doOrder checkOrderParams false");
                                return;
                            }
                            Activity activity = WeakRefUtils.getWeakRefObject(
                                    orderParams.getActivityReference());
                            if (activity == null) {
                                AppLog2.error5(TAG, "doOrder activityReference is null");
                                return;
                            }
                            // The book id comes from the chapter. The book in orderParams is
                            // replaced by the fetched one in BookInfoCallback.onFinish.
                            BookInfoTask bookInfoTask =
                                    new BookInfoTask(
                                            orderParams
                                                    .getChapterInfo().getBookId(),
                                            new BookInfoCallback());
                            bookInfoTask.startTask();
                        }
                    }
                });
    }

    /**
     * Java monitors are reentrant, so gotoOrderPage can call this while it already holds the same
     * lock.
     */
    private boolean isTaskCanceled() {
        synchronized (AudioOrderTask.class) {
            return hasCanceled;
        }
    }

    /**
     * Used for any pay type other than "PayChapterType". BookOrderUtil decides whether the whole
     * book is owned. The rights are reported before that status is checked, and then either the
     * dialog opens or success is reported.
     */
    private void doAllChapterRight(UserBookRight userBookRight) {
        if (isTaskCanceled()) {
            AppLog2.warn3(TAG, "doAllChapterRight: isHasCanceled");
            return;
        }

        BookBriefInfo bookBriefInfo = orderParams.getBookInfo();
        cancelable = BookOrderUtil.isAllOrdered(bookBriefInfo.getBookId(),
                bookBriefInfo.getSpId(), userBookRight, payStatus -> {
                    cancelable = null;
                    notifyUserRight(userBookRight, "0", null);
                    // Example: NO_ALL_CHAPTERS_ORDERED or ALL_NOT_CHAPTERS_ORDERED opens the
                    // dialog. Every other status is treated as all chapters owned.
                    if (PayStatus.NO_ALL_CHAPTERS_ORDERED == payStatus
                            || PayStatus.ALL_NOT_CHAPTERS_ORDERED == payStatus) {
                        gotoOrderPage(userBookRight);
                        return;
                    }
                    AppLog2.warn3(TAG, "all chapters ordered!");
                    orderParams.getCallback().onPurchaseSuccess();
                });
    }

    /**
     * Checks only the chapter serial from orderParams. If that chapter is owned, success is
     * reported; otherwise the purchase dialog opens.
     */
    private void doSingleChapterRight(UserBookRight userBookRight) {
        if (isTaskCanceled()) {
            AppLog2.warn3(TAG, "doSingleChapterRight: isHasCanceled");
            return;
        }

        if (UserRightHelper.checkHasOrdered(userBookRight, orderParams.getChapterInfo().getChapterSerial())) {
            AppLog2.info3(TAG, "has ordered!");
            notifyUserRight(userBookRight, "0", null);
            orderParams.getCallback().onPurchaseSuccess();
            return;
        }

        gotoOrderPage(userBookRight);
    }

    private void gotoOrderPage(UserBookRight userBookRight) {
        AppLog2.info3(TAG, "gotoOrderPage");
        if (isTaskCanceled()) {
            AppLog2.warn3(TAG, "gotoOrderPage: isHasCanceled");
            return;
        }

        // A dead activity or a missing purchase service stops the flow, and only a log entry is
        // written.
        Activity activity = WeakRefUtils.getWeakRefObject(orderParams.getActivityReference());
        if (activity == null) {
            AppLog2.error5(TAG, "gotoOrderPage error ! activity is null");
            return;
        }
        IPurchaseOrderService purchaseOrderService = ComponentManager.getService(IPurchaseOrderService.class);
        if (purchaseOrderService != null) {
            synchronized (AudioOrderTask.class) {
                // Checking again inside the lock closes the gap between the first check and
                // showing the dialog, during which cancel could run.
                if (isTaskCanceled()) {
                    AppLog2.warn3(TAG, "gotoOrderPage: isHasCanceled");
                    return;
                }
                purchaseOrderService.showBookPurchaseDialog(activity,
                        orderParams.getBookInfo(), orderParams.getChapterInfo().getChapterSerial(),
                        new PurchaseListener(userBookRight));
            }
        } else {
            AppLog2.error5(TAG, "IPurchaseOrderService is null, can't gotoOrderPage");
        }
    }

    /**
     * Callers pass a VIP list only from VipRightQueryCallback's success branch, so every other
     * path posts the event with vip false.
     */
    private void notifyUserRight(UserBookRight userBookRight, String responseCode, List<UserVipRight> userVipRights) {
        AppLog2.info3(TAG, "sendUserRight");
        orderParams.getCallback().onUserBookRightResult(null,
                userBookRight, responseCode);
        TrialChapterUtil.checkTrialMsg(CollectionUtils.isNotEmpty(userVipRights),
                userBookRight, orderParams.getBookInfo(),true);

        // The set holds only this book's id, so the array under series_books_purchase_success has
        // one element.
        Set<String> spSet = Collections.singleton(orderParams.getBookInfo().getBookId());

        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("Audio_order_book_right");
        eventMessage.putExtra("vip", CollectionUtils.isNotEmpty(userVipRights));
        eventMessage.putExtra("series_books_purchase_success",
                spSet.toArray(new String[spSet.size()]));
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * Handles the first rights query from queryBookRight. A response code other than "0" shows a
     * toast and stops without notifying the callback.
     */
    private void onUserBookRightResult2(GetUserBookRightEvent event, UserBookRight userBookRight,
                                       String responseCode) {
        if (isTaskCanceled()) {
            AppLog2.warn3(TAG, "onUserBookRightResult: isHasCanceled");
            return;
        }

        AppLog2.info3(TAG, "getUserRight onComplete");
        if (!StringUtils.isEqual("0", responseCode)) {
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_toast_network_error));
            AppLog2.error5(TAG, "getUserRight error :" + responseCode);
            return;
        }

        // VIP-free books check the user's VIP rights first.
        if (orderParams.getBookInfo().isVipFreeBook()) {
            ReaderInterfaceCacheUtil.getUserVipRight(new VipRightQueryCallback(userBookRight));
            return;
        }

        // Only the exact value "PayChapterType" chooses the single-chapter check. Any other pay
        // type goes to the whole-book check.
        if (StringUtils.isEqual(orderParams.getPayType(), "PayChapterType")) {
            doSingleChapterRight(userBookRight);
        } else {
            doAllChapterRight(userBookRight);
        }
    }

    private void queryBookRight() {
        // This checks only that the activity is still alive. Later steps look up the weak
        // reference again when they need it.
        Activity activity = WeakRefUtils.getWeakRefObject(orderParams.getActivityReference());
        if (activity == null) {
            AppLog2.error5(TAG, "queryBookRight, activityReference is null");
            return;
        }

        BookInfo bookInfo = orderParams.getBookInfo();
        UserBookRightQuery.getInstance().queryUserBookRight(bookInfo.getSpId(), BookInfoUtils2.getSpBookId(bookInfo),
                bookInfo.getBookType(), this::onUserBookRightResult2);
    }
}
