/*
 * Tracks a book's favorite state for a UI listener and turns rapid taps into at most one add or
 * cancel request in flight. Each tap appends an operation whose direction comes from nextOpIsAdd,
 * flips that flag and updates the UI at once. tryLastCollectOp then runs only the newest queued
 * operation, and only when nothing is running and that operation differs from the confirmed state.
 * Results arrive as broadcast events through the subscriber registered in the constructor:
 * onFavoriteRequestResult sets collected, and showCollectResult either settles the state or
 * replays taps queued in the meantime. Offline taps get a throttled toast and are dropped; taps
 * made while logged out are parked and replayed after a favorite sync succeeds. release
 * unregisters the subscriber.
 */
package unnamed;

import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;

import unnamed.FavoriteOperations.FavoriteOperationResult;
import unnamed.FavoriteOperations.FavoriteOperationResult.FavoriteAction;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 切换书籍收藏状态帮助类，防止重复快速点击
 *
 */
public class BookFavoriteHelper {
    private static final String TAG = "Content_BDetail_DoBookFavoriteHelper";

    /**
     * 收藏书籍UI回调
     */
    private CollectListener listener;

    /**
     * 书籍详情数据
     */
    private BookInfo bookInfo;
    /**
     * 待收藏的书籍信息，在收藏时没有登录，会将书籍信息和操作存入，此时可以为null
     */
    private PendingCollect pendingCollect;

    /**
     * Direction the next tap will take. It is reset to !collected whenever the real state is
     * learned: in checkFavor, after a sync and when a result settles.
     */
    private boolean nextOpIsAdd;

    /**
     * The request now in flight; null means idle. It is set in executeOp and cleared when a result
     * is handled or thrown away. It is volatile because the event callback reads and writes it.
     */
    private volatile FavoriteOp currentOp;

    /**
     * Taps made while a request runs. Only the last entry decides what runs next; the whole list
     * is cleared each time one is taken.
     */
    private final List<FavoriteOp> pendingOps = new ArrayList<>();

    /**
     * Set just before the terms check starts. onSigned continues with the sync handling only while
     * this is still set, and onError clears it.
     */
    private boolean waitingForSign = false;
    /**
     * Confirmed favorite state, set from checkFavor, from a sync and from request results.
     */
    private boolean collected;

    /**
     * Starts at construction time, so an offline tap within 2000 ms of construction shows no
     * toast.
     */
    private long lastToastTime = System.currentTimeMillis();

    /**
     * Never changed in this class; it gates the listener update in onFavoriteSyncSuccess.
     */
    private boolean notifyEnabled = true;

    private ActionRegistry subscriber;

    public BookFavoriteHelper(CollectListener listener) {
        this.listener = listener;
        // The subscriber must be registered before any request can report back, because results
        // only arrive as events.
        registerSubscriber();
    }

    /**
     * 设置书籍的详情数据
     * @param bookInfo
     *         BookInfo
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * 检查收藏状态
     * @param book
     *         BookInfo
     */
    public void checkFavor(BookInfo book) {
        if (book == null) {
            Logger.warn(TAG, "bookInfo is null");
            return;
        }

        //未登录时，则不显示真实的收藏状态
        if (!LoginManager3.getInstance().checkAccountState()) {
            if (listener != null) {
                // -1 is the type used for every plain state refresh, separate from the codes 0 to
                // 4 that notifyCollect sends after a result.
                listener.onCollect(false, -1);
            }
            Logger.info(TAG, "user not login, not show favor status");
            return;
        }

        collected = BookFavorHelper.isAddFavor(book);
        Logger.info(TAG, "checkFavor, mIsCollect = " + collected);
        if (listener != null) {
            listener.onCollect(collected, -1);
        }
        // The next tap does the opposite of the current state.
        nextOpIsAdd = !collected;
    }

    /**
     * 执行收藏操作
     *
     * @param log
     *         书籍信息
     * @param addOp
     *         是否记录一次新的收藏操作
     */
    public void collect(BookInfo log, boolean addOp) {
        if (log == null) {
            Logger.warn(TAG, "collect, vodBriefInfo is null");
            return;
        }
        // Taps for a book other than the one set through setBookInfo are ignored. With no book
        // set, any book passes.
        if (bookInfo != null && !StringUtils4.isEqual(log.getBookId(), bookInfo.getBookId())) {
            Logger.warn(TAG, "collect, vodBriefInfo is not equal mVodBriefInfo");
            return;
        }

        Logger.info(TAG, "collect isMakeOp = " + addOp + "  NetworkStartup.isNetworkConn() = "
                + NetworkChangeMonitor.isNetworkConn());

        if (!NetworkChangeMonitor.isNetworkConn()) {
            long curTime = System.currentTimeMillis();
            // Throttles the toast. For example, with a toast at 10000 ms, a tap at 11500 ms shows
            // nothing and a tap at 12100 ms shows it again and resets the timer.
            if (curTime - lastToastTime > 2000) {
                Logger.info(TAG, "ToastShortMsg");
                ToastUtils.toastShortMsg(R.string.no_network_toast);
                lastToastTime = curTime;
            }
            return;
        }

        //登录状态校验
        if (requireLogin()) {
            // Only the first tap parked while logged out is kept; savePendingCollect ignores later
            // ones.
            savePendingCollect(log, addOp);
            return;
        }

        addCollectOp(log, addOp);
    }

    /**
     * 释放数据
     */
    public void release() {
        bookInfo = null;
        if (subscriber != null) {
            subscriber.unregister();
            subscriber = null;
        }
    }

    private void savePendingCollect(BookInfo info, boolean isAdd) {
        if (pendingCollect == null) {
            pendingCollect = new PendingCollect(info, isAdd);
        }

        Logger.info(TAG, "first login hw account to collect op");
    }

    private boolean requireLogin() {
        if (LoginManager3.getInstance().checkAccountState()) {
            Logger.info(TAG, "is login");
            return false;
        }

        if (listener != null) {
            listener.onLogin();
        }
        return true;
    }

    private void notifyCollect(int type) {
        if (listener != null) {
            listener.onCollect(collected, type);
        }
    }

    /**
     * 记录收藏操作，并尝试执行最后一次收藏操作
     * @param info BookInfo
     * @param isAdd boolean
     */
    private void addCollectOp(BookInfo info, boolean isAdd) {
        // When this resource flag is false, taps are neither queued nor run.
        if (ResUtils.getBoolean(R.bool.is_collection_ui_fist)) {
            // With addOp false (a replay from showCollectResult or a parked tap), nothing is
            // queued; the call only tries to run what is already queued.
            if (isAdd) {
                boolean op = nextOpIsAdd;
                Logger.info(TAG, "add collect op,is add:" + op);
                // The queued direction comes from nextOpIsAdd, not from the caller, so alternate
                // taps alternate between add and cancel.
                CollectionUtils.add(pendingOps, new FavoriteOp(info, op));
                nextOpIsAdd = !op;
                //收藏中，正在执行，先更新UI
                if (listener != null) {
                    listener.onCollect(op, -1);
                }
            }
            tryLastCollectOp();
        }
    }

    /**
     * 没有正在执行的操作时，取最后一次操作，与当前收藏状态不同时执行
     */
    private void tryLastCollectOp() {
        Logger.info(TAG, "tryLastCollectOp");
        if (!CollectionUtils.isEmpty(pendingOps) && currentOp == null) {
            // Example: with collected false, a first add tap runs at once. Cancel and add taps
            // made during that request queue up as [cancel, add]. If the add succeeds, collected
            // becomes true, the last entry (add) matches it, and no second request is sent; the UI
            // gets success code 1 instead.
            FavoriteOp lastOp = CollectionUtils.getListElement(pendingOps, pendingOps.size() - 1);
            boolean isAdd = lastOp.isAddOp();

            // Intermediate taps are dropped together with the chosen one.
            CollectionUtils.clearList(pendingOps);
            Logger.info(TAG, "isLastOpAsAdd:" + isAdd);
            if (isAdd != collected) {
                executeOp(lastOp);
            } else {
                // The wanted state already holds, so the result is reported as a success for the
                // current state.
                updateCollectState(collected, true);
            }
        } else {
            Logger.info(TAG, "tryLastCollectOp, is current running or collectOps is empty");
        }
    }

    private void executeOp(FavoriteOp op) {
        if (op != null) {
            Logger.info(TAG, "execute collect op:" + op);
            // Set before the request starts so the result handler can match the result to this
            // operation's book.
            currentOp = op;
            BookFavorHelper.addOrCancelFavor(currentOp);
        }
    }

    /**
     * Called after the result has updated collected. If nothing was tapped meanwhile, the
     * request failed or the account is logged out, the queue is dropped and the state settles.
     * Otherwise the queued taps are replayed.
     */
    private void showCollectResult(boolean opIsAdd, boolean isLastOpSuccess, FavoriteOperationResult request) {
        // The state settles when no tap arrived during the request, when the request failed or
        // when the account is logged out. Otherwise the queued taps are replayed.
        if (CollectionUtils.isEmpty(pendingOps) || !isLastOpSuccess || !LoginManager3.getInstance().checkAccountState()) {
            CollectionUtils.clearList(pendingOps);
            currentOp = null;
            // After settling, the next tap again does the opposite of the confirmed state.
            nextOpIsAdd = !collected;
            Logger.info(TAG, "finally isMakeAddOpIfNeed?:" + nextOpIsAdd);

            // 收藏数量达到上限
            if (303001 == request.getErrorCode()) {
                Logger.info(TAG, "live collect limit max");
                notifyCollect(2);
            } else {
                updateCollectState(opIsAdd, isLastOpSuccess);
            }
        } else {
            if (!CollectionUtils.isEmpty(pendingOps)) {
                // Element 0 is used only for its book info; which queued operation actually runs
                // is decided by tryLastCollectOp, which takes the last one.
                FavoriteOp lastOp = CollectionUtils.getListElement(pendingOps, 0);
                if (lastOp != null) {
                    BookInfo info = lastOp.getBookInfo();
                    // currentOp must be cleared first, or tryLastCollectOp would see a running
                    // request and do nothing.
                    currentOp = null;
                    // Passing false queues nothing new. collect still checks the network and the
                    // login again before running the queue.
                    collect(info, false);
                }
            }
        }
    }

    private void updateCollectState(boolean opIsAdd, boolean isLastOpSuccess) {
        Logger.info(TAG, "updateCollectState isOpSuccess = " + isLastOpSuccess);
        // 收藏操作：成功1，失败0；取消收藏操作：成功4，失败3
        int collectState = isLastOpSuccess ? 1 : 0;
        if (!opIsAdd) {
            collectState = isLastOpSuccess ? 4 : 3;
        }
        notifyCollect(collectState);
    }

    /**
     * 注册订阅对象
     */
    private void registerSubscriber() {
        FavoriteEventSubscriber eventSubscriber = new FavoriteEventSubscriber();
        // subscriber is kept so that release can unregister it.
        subscriber = DefaultHolder.getInstance().getSubscriber(eventSubscriber);

        subscriber.addAction("favorite_sync_success");
        subscriber.addAction("favorite_request_result");
        subscriber.register();
    }

    /**
     * Immutable pair of a book and a direction, handed to BookFavorHelper.addOrCancelFavor and
     * matched against incoming results.
     */
    static final class FavoriteOp {
        private final BookInfo bookInfo;
        private final boolean addOp;

        private FavoriteOp(BookInfo bookInfo, boolean addOp) {
            this.addOp = addOp;
            this.bookInfo = bookInfo;
        }

        public BookInfo getBookInfo() {
            return bookInfo;
        }

        public boolean isAddOp() {
            return addOp;
        }
    }

    /**
     * Holds the single tap parked while logged out, until onFavoriteSyncSuccess replays it.
     */
    private static final class PendingCollect{
        private BookInfo bookInfo;
        private boolean addOp;

        private PendingCollect(BookInfo info, boolean isAdd) {
            this.bookInfo = info;
            this.addOp = isAdd;
        }
    }

    /**
     * Receives both registered broadcast actions and also serves as the terms-status callback, so
     * the sync handling can continue from onSigned.
     */
    private class FavoriteEventSubscriber implements EventListener6, TermsStatusCallBack {
        @Override
        public void onEventMessageReceive(EventMessage message) {
            String action = message.getAction();

            switch (action) {
                case "favorite_sync_success":
                    Logger.info(TAG, "receive ACTION_FAVORITE_SYNC_SUCCESS");

                    // Outside the listen SDK, the sync handling waits for the local terms check
                    // and goes on in onSigned; if the service is missing, it stops here.
                    if (!DeviceUtils.isListenSDK()) {
                        ITermsService service = ComponentManager.getService(ITermsService.class);
                        if (service == null) {
                            Logger.warn(TAG, "ITermsService is null");
                            return;
                        }

                        waitingForSign = true;
                        service.checkLocalTermsSignStatus(this);
                    } else {
                        onFavoriteSyncSuccess();
                    }
                    break;

                case "favorite_request_result":
                    Logger.info(TAG, "receive ACTION_FAVORITE_REQUEST_RESULT");
                    onFavoriteRequestResult(message);
                    break;

                default:
                    Logger.info(TAG, "for codeCheck");
                    break;
            }

        }

        /**
         * 收藏请求回调
         * @param message EventMessage
         */
        private void onFavoriteRequestResult(EventMessage message) {
            Logger.info(TAG, "collect op finish");
            // This local variable holds the book of the request in flight and hides the field of
            // the same name.
            BookInfo currentOp = null;
            if (BookFavoriteHelper.this.currentOp != null) {
                currentOp = BookFavoriteHelper.this.currentOp.getBookInfo();
            }
            // Every early exit below clears currentOp so that later taps are not held back by a
            // request that will never be matched.
            if (currentOp == null || message == null || bookInfo == null) {
                Logger.warn(TAG, "bookOfOp or eventMessage is null");
                BookFavoriteHelper.this.currentOp = null;
                return;
            }

            // A result for a book other than the one shown only frees the slot; it does not change
            // the state.
            if (!StringUtils4.isEqual(currentOp.getBookId(), bookInfo.getBookId())) {
                BookFavoriteHelper.this.currentOp = null;
                return;
            }

            List<FavoriteOperationResult> resultList = CastUtils.cast(
                    message.getSerializableExtra("request_result_list"), List.class);
            if (CollectionUtils.isEmpty(resultList)) {
                Logger.error(TAG, "onReceive, resultList is empty");
                BookFavoriteHelper.this.currentOp = null;
                return;
            }

            FavoriteOperationResult request = null;
            for (FavoriteOperationResult result : resultList) {
                // The first result matching the in-flight book is used; the rest are ignored.
                if (BookFavorHelper.isFavoriteBookId(currentOp, result)) {
                    request = result;
                    break;
                }
            }
            if (request == null) {
                Logger.error(TAG, "onReceive, request is null");
                BookFavoriteHelper.this.currentOp = null;
                return;
            }

            FavoriteAction action = request.getType();
            Boolean opIsAdd = null;
            if (FavoriteAction.ADD == action) {
                opIsAdd = true;
            } else if (FavoriteAction.CANCEL == action) {
                opIsAdd = false;
            }

            // Action types other than ADD and CANCEL are dropped.
            if (opIsAdd == null) {
                Logger.error(TAG, "onReceive, isAddOp is null");
                BookFavoriteHelper.this.currentOp = null;
                return;
            }

            boolean isLastOpSuccess = FavoriteOperations.FavoriteOperationResult.ResultCode.SUCCESS == request.getResult();

            Logger.info(TAG,
                    "book collect op:" + currentOp.getBookId() + "op:" + action + ",op success?:" + isLastOpSuccess);
            // Add success gives true and add failure gives false; cancel success gives false and
            // cancel failure gives true.
            collected = opIsAdd == isLastOpSuccess;
            Logger.info(TAG, "finally favor?:" + collected);

            showCollectResult(opIsAdd, isLastOpSuccess, request);
        }

        private void onFavoriteSyncSuccess() {
            if (bookInfo == null) {
                Logger.warn(TAG, "favoriteSyncSuccess, mBookInfo is null");
                return;
            }

            // Reads the state again after a sync and re-bases the next tap's direction on it.
            collected = BookFavorHelper.isFavoriteWithoutSync(bookInfo);
            Logger.info(TAG, "favoriteSyncSuccess, mIsCollect = " + collected);
            nextOpIsAdd = !collected;

            if (notifyEnabled && listener != null) {
                listener.onCollect(collected, -1);
            }

            // If the book is already collected, the parked tap is not replayed but stays stored.
            if (pendingCollect == null || collected) {
                return;
            }

            // A parked tap for a different book is kept.
            if (StringUtils4.isEqual(pendingCollect.bookInfo.getBookId(), bookInfo.getBookId())) {
                if (LoginManager3.getInstance().checkAccountState()) {
                    collect(pendingCollect.bookInfo, pendingCollect.addOp);
                    // Cleared after the replay whether or not collect actually sent anything, for
                    // example when offline.
                    pendingCollect = null;
                } else {
                    Logger.warn(TAG, "favoriteSyncSuccess account not login");
                }
            }
        }

        @Override
        public void onError() {
            Logger.warn(TAG, "SignStatusCallBack onError");
            // With the flag cleared, a late onSigned will not run the sync handling.
            waitingForSign = false;
        }

        @Override
        public void onNeedSign() {
            Logger.info(TAG, "SignStatusCallBack onNeedSign");
        }

        @Override
        public void onSigned() {
            Logger.info(TAG, "terms signed");

            if (waitingForSign) {
                waitingForSign = false;
                onFavoriteSyncSuccess();
            }
        }
    }
}
