/*
 * Runs a book purchase flow. It checks the payment request, sends VIP-only books to the VIP page
 * and starts a login when no account is signed in. It then checks terms, service country and kid
 * mode, and queries the user's rights on the book. If the content is already owned or VIP-free,
 * the order finishes at once; otherwise the purchase dialog is shown. Control moves through async
 * callbacks in this order: doOrder, LoginListener, checkOrder, queryUserRight3, processUserRight
 * (sometimes via VipRightsListener), purchase, PurchaseListener. doOrder must run first, because
 * it sets orderParams and orderCallback, which every later step reads.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.purchase.api.IVipService;

import java.util.List;

public class BookOrderTask extends BaseCancelableTask {

    private static final String TAG = "Content_Common_Play_BookOrderTask";

    /**
     * Set only when doOrder has to start a login; it stays null otherwise, and then
     * unregisterLoginListener does nothing.
     */
    public LoginListener loginListener;

    public PaymentRequest orderParams;

    public OrderCallback<String> orderCallback;

    /**
     * spBookId, spItemId and spItemType are filled as a side effect of checkInnerOrderParams, one
     * by one, as each check passes.
     */
    public String spBookId;

    public String spItemId;

    public String spItemType;

    /**
     * Kept so that cancel can stop the rights query while it is in flight; it is replaced each
     * time queryUserRight3 runs.
     */
    public BookRightTask userRightTask;

    public ChapterRightTask allChaptersTask;

    /**
     * Single failure exit: it logs, forwards the code to the caller if a callback exists, and
     * detaches loginListener from LoginNotifierManager.
     */
    private void notifyOnFailed(String errorCode) {
        AppLog2.error5(TAG, "notifyOnFailed errorCode:" + errorCode);
        if (orderCallback != null) {
            orderCallback.onFailed(errorCode);
        }
        unregisterLoginListener();
    }

    /**
     * Single success exit. userVipBook true reports through onVipCallback, otherwise through
     * onSuccess. The VIP-free and purchase paths pass a null userBookRight. It needs orderParams
     * and its BookInfo to be non-null.
     */
    private void finishOrder(boolean userVipBook, UserBookRight userBookRight) {
        unregisterLoginListener();
        if (orderCallback != null) {
            String bookId = orderParams.getBookInfo().getBookId();
            if (userVipBook) {
                orderCallback.onVipCallback(bookId);
            } else {
                orderCallback.onSuccess(bookId);
            }

        }
        // Runs even when orderCallback is null, as does the event below.
        TrialChapterUtil.checkTrialMsg(userVipBook, userBookRight, orderParams.getBookInfo(), false);
        // announce that the order is complete
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("bookOrderCompleteEventBus");
        eventMessage.putExtra("bookId", orderParams.getBookInfo().getBookId());
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * The activity is looked up again because the login and kid-mode steps before this are
     * asynchronous, and the weak reference may have been cleared by then.
     */
    private void queryUserRight3() {
        Activity activity = WeakRefUtils.getWeakRefObject(orderParams.getActivityReference());
        if (activity == null) {
            AppLog2.error5(TAG, "order activity is null");
            notifyOnFailed("40020600");
            return;
        }

        userRightTask = new BookRightTask();

        userRightTask.queryUserRight(orderParams.getBookInfo(), new ChapterListCallback<UserBookRight>() {
            @Override
            public void onFailed(String errorCode) {
                AppLog2.error5(TAG, "queryUserRight onFailed ErrorCode:" + errorCode);
                notifyOnFailed(errorCode);
            }

            @Override
            public void onSuccess(UserBookRight userRight) {
                // Only the success path checks for cancellation; onFailed still reports a failure
                // after cancel.
                if (isCanceled()) {
                    AppLog2.warn3(TAG, "queryUserRight isCanceled");
                    return;
                }

                // VIP-free books detour through the cached VIP rights before the normal ownership
                // check.
                if (orderParams.getBookInfo().isVipFreeBook()) {
                    ReaderInterfaceCacheUtil.getUserVipRight(new VipRightsListener(userRight));
                    return;
                }

                processUserRight(userRight);
            }
        });
    }

    /**
     * Holds the book right it was created with so that both outcomes can fall back to
     * processUserRight. A failed VIP query therefore falls back to the normal ownership check
     * instead of failing the order.
     */
    public class VipRightsListener implements RequestCallback4<List<UserVipRight>> {
        public UserBookRight userBookRight;

        public VipRightsListener(UserBookRight userBookRight) {
            this.userBookRight = userBookRight;
        }

        @Override
        public void onComplete(List<UserVipRight> userVipRights) {
            if (UserVipUtils.checkVipFreeForBook(orderParams.getBookInfo(), userVipRights)) {
                // A VIP right covering the book completes the order without any chapter check, so
                // no book right is passed.
                finishOrder(true, null);
            } else {
                processUserRight(userBookRight);
            }
        }

        @Override
        public void onError(String errorCode) {
            AppLog2.error5(TAG, "Failed to query userVipBookRights, ErrorCode: " + errorCode);
            processUserRight(userBookRight);
        }
    }

    /**
     * Per-chapter orders only check whether the chapter serial is already ordered. Every other pay
     * type asks ChapterRightTask for the whole book's pay status and buys only when chapters
     * remain unordered.
     */
    private void processUserRight(UserBookRight userBookRight) {
        PaymentRequest.PayType payType = orderParams.getPayType();
        if (PaymentRequest.PayType.PAY_CHAPTER_TYPE.equals(payType)) {
            if (UserRightHelper.checkHasOrdered(userBookRight, orderParams.getChapterSerial())) {
                AppLog2.warn3(TAG, "queryUserRight has ordered!");
                finishOrder(false, userBookRight);
                return;
            }

            purchase(userBookRight);
        } else {
            allChaptersTask = new ChapterRightTask();

            allChaptersTask.queryAllChaptersStatus(orderParams.getBookInfo(), userBookRight, new ChapterListCallback<BookPayStatusInfo>() {
                @Override
                public void onFailed(String errorCode) {
                    AppLog2.error5(TAG, "queryAllChaptersStatus onFailed ErrorCode:" + errorCode);
                    notifyOnFailed(errorCode);
                }

                @Override
                public void onSuccess(BookPayStatusInfo bookPayStatusInfo) {
                    if (isCanceled()) {
                        AppLog2.warn3(TAG, "queryAllChaptersStatus isCanceled");
                        return;
                    }

                    // A missing pay status fails the order.
                    if (bookPayStatusInfo.getBookPayStatus() == null) {
                        AppLog2.error5(TAG, "onSuccess bookPayStatus is null");
                        notifyOnFailed("40020600");
                        return;
                    }

                    // Only NO_ALL_CHAPTERS_ORDERED and ALL_NOT_CHAPTERS_ORDERED lead to purchase.
                    // Any other non-null status, for example one meaning everything is owned,
                    // finishes the order as a success.
                    if (BookDetailPageWrapper.PayStatus.NO_ALL_CHAPTERS_ORDERED != bookPayStatusInfo.getBookPayStatus()
                            && BookDetailPageWrapper.PayStatus.ALL_NOT_CHAPTERS_ORDERED != bookPayStatusInfo.getBookPayStatus()) {
                        AppLog2.warn3(TAG, "all chapters ordered!");
                        finishOrder(false, userBookRight);
                        return;
                    }

                    purchase(userBookRight);
                }
            });
        }
    }

    /**
     * Last step before the user sees the purchase dialog. It checks cancellation and the activity
     * again, because it is reached from async callbacks.
     */
    private void purchase(UserBookRight userBookRight) {

        AppLog2.info3(TAG, "purchase");

        if (isCanceled()) {
            AppLog2.warn3(TAG, "purchase isCanceled");
            return;
        }

        Activity activity = WeakRefUtils.getWeakRefObject(orderParams.getActivityReference());
        if (activity == null) {
            AppLog2.error5(TAG, "order activity is null");
            notifyOnFailed("40020600");
            return;
        }

        IPurchaseOrderService iPurchaseOrderService = ComponentManager.getService(IPurchaseOrderService.class);
        if (iPurchaseOrderService == null) {
            AppLog2.error5(TAG, "purchase IPurchaseOrderService is null");
            notifyOnFailed("40020602");
            return;
        }
        // The outcome arrives through PurchaseListener, which maps it to notifyOnFailed or
        // finishOrder.
        iPurchaseOrderService.showBookPurchaseDialog(activity, orderParams.getBookInfo(), orderParams.getChapterSerial(), new PurchaseListener());
    }

    public class PurchaseListener implements ReaderLoadCallback {
        @Override
        public void onFail(String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "PurchaseListener onFail, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            notifyOnFailed(errorCode);
        }

        @Override
        public void onSuccess() {
            AppLog2.info3(TAG, "PurchaseListener onSuccess");
            // A completed purchase reports as a normal success, never through the VIP callback.
            finishOrder(false, null);
        }

        @Override
        public void onReaderLoadChapter(ChapterInfo failedChapter, boolean isCurrent) {
        }
    }

    private void unregisterLoginListener() {
        if (loginListener != null) {
            LoginNotifierManager.getInstance().unregister(loginListener);
        }
    }

    /**
     * Resumes the flow after the login that doOrder started. SUCCEED continues to checkOrder,
     * NET_ERROR fails with that code and shows a network toast, and any other result fails with
     * the server's result code.
     */
    public class LoginListener implements LoginCompleteCallback {

        @Override
        public void loginComplete(LoginResponse response) {
            AppLog2.info3(TAG, "loginComplete");

            if (response == null) {
                AppLog2.error5(TAG, "loginComplete response is null");
                notifyOnFailed("40020605");
                return;
            }

            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
                checkOrder();
            } else if (LoginResponse.ResultCode.NET_ERROR.getResultCode().equals(response.getResultCode())) {
                notifyOnFailed(LoginResponse.ResultCode.NET_ERROR.getResultCode());
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_toast_network_error));
            } else {
                AppLog2.error5(TAG, "loginComplete errorCode : " + response.getResultCode()
                        + " errorMsg : " + response.getResultDesc());
                notifyOnFailed(response.getResultCode());
            }
        }
    }

    /**
     * Fails with 40020604 when the terms service is missing, terms still need signing or the user
     * is outside the service country. Otherwise the kid-mode check runs asynchronously, and a
     * child lock fails the order with 40020603.
     */
    private void checkOrder() {
        AppLog2.info3(TAG, "checkOrder");

        ITermsService iTermsService = ComponentManager.getService(ITermsService.class);
        if (iTermsService == null || iTermsService.isNeedSign()
                || !CountryManager.getInstance().isInServiceCountry()) {
            AppLog2.error5(TAG, "checkOrder iTermsService is null or isNeedSign or not inServiceCountry");
            notifyOnFailed("40020604");
            return;
        }

        KidModeUtils.checkKidMod(KidModeUtils.getChildrenLock(orderParams.getBookInfo()), isKidMod -> {
            AppLog2.info3(TAG, "checkOrder kid mod:" + isKidMod);
            if (isKidMod) {
                notifyOnFailed("40020603");
                return;
            }
            queryUserRight3();
        });
    }

    /**
     * Besides the base cancellation, it cancels the sub-tasks created so far and detaches the
     * login listener; orderCallback is not told about the cancellation.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (userRightTask != null) {
            userRightTask.cancel();
        }
        if (allChaptersTask != null) {
            allChaptersTask.cancel();
        }
        unregisterLoginListener();
    }

    public void doOrder(PaymentRequest orderParams, OrderCallback<String> callback) {
        AppLog2.info3(TAG, "doOrder");
        // Both are stored before validation so that notifyOnFailed can reach the callback; with a
        // null callback, failures are only logged.
        this.orderParams = orderParams;
        this.orderCallback = callback;
        PlayTimesIdUtils.closePurchaseOrderDialog();
        // 验证 orderParams
        if (!checkInnerOrderParams()) {
            AppLog2.error5(TAG, "doOrder checkInnerOrderParams false");
            notifyOnFailed("40020600");
            return;
        }

        Activity activity = WeakRefUtils.getWeakRefObject(orderParams.getActivityReference());
        if (activity == null) {
            AppLog2.error5(TAG, "doOrder activity is null");
            notifyOnFailed("40020600");
            return;
        }

        // 单VIP书籍，直接跳转VIP页面
        if (orderParams.getBookInfo() != null && orderParams.getBookInfo().isVipOnly()) {
            IVipService vipService = ComponentManager.getService(IVipService.class);
            if (vipService != null) {
                vipService.launchMyVipActivity(activity);
            }
            return;
        }

        // 判断是否登录 没有登录则拉起登录
        if (!LoginManager3.getInstance().checkAccountState()) {

            // The flow pauses here and resumes in LoginListener.loginComplete.
            loginListener = new LoginListener();
            LoginRequest request = new LoginRequest.LoginRequestBuilder()
                    .setActivity(activity)
                    .setTag("BookOrderTask")
                    .build();
            LoginManager3.getInstance().login(request, loginListener);
            return;
        }
        checkOrder();
    }

    /**
     * Checks run in a fixed order, and only the first failing check is logged. bookInfo is read
     * without a null check, so the request must carry a BookInfo.
     */
    private boolean checkInnerOrderParams() {
        String errorMsg;
        if (orderCallback == null) {
            errorMsg = "checkInnerOrderParams orderCallback is null";
        } else if (orderParams == null) {
            errorMsg = "checkInnerOrderParams bookOrderParams is null";
        } else if (orderParams.getPayType() == null) {
            errorMsg = "checkInnerOrderParams payType is null";
        } else {
            BookInfo bookInfo = orderParams.getBookInfo();
            if (StringUtils4.isBlank(bookInfo.getSpId())) {
                errorMsg = "checkInnerOrderParams spId is null";
            } else {
                SpBookID spBookID = BookInfoOperateUtils.getSpBookID(bookInfo);
                if (spBookID == null) {
                    errorMsg = "checkInnerOrderParams spBookId is null";
                } else if (StringUtils4.isBlank(spBookId = spBookID.getSpBookId())) {
                    errorMsg = "checkInnerOrderParams getSpBookId is null";
                } else if (StringUtils4.isBlank(spItemId = BookInfoOperateUtils.getSpItemId(spBookID))) {
                    errorMsg = "checkInnerOrderParams spItemId is null";
                } else if (StringUtils4.isBlank(spItemType = BookInfoOperateUtils.getSpItemType(spBookID))) {
                    errorMsg = "checkInnerOrderParams spItemType is null";
                } else if (StringUtils4.isBlank(bookInfo.getCategoryType())) {
                    errorMsg = "checkInnerOrderParams, categoryType is null";
                } else if (bookInfo.getBookPackage() == null) {
                    errorMsg = "checkInnerOrderParams, bookPackage is null";
                } else {
                    return true;
                }

            }
        }
        AppLog2.error5(TAG, errorMsg);
        return false;
    }

    /**
     * onVipCallback signals completion through a VIP right, onSuccess means the content was owned
     * or purchased, and onFailed carries one of the numeric codes above or a code from a service.
     */
    public interface OrderCallback<T> {

        void onSuccess(T object);

        void onVipCallback(T object);

        void onFailed(String errorCode);
    }
}
