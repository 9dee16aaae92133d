/*
 * Drives whole-book ordering for an order view and keeps the view's book right and price current.
 * The view is held weakly. `DoBookOrderStatus` fetches rights and prices and reports back through
 * `OrderStatusListener`, which pushes each result to the view while it still exists. `register`
 * subscribes to account changes, login results and a book-right event-bus action, and each of
 * these triggers `refreshBookRightAndPrice`; `unregisterOrder` undoes them, and `close` cancels
 * pending work. `doOrder` checks the network, then builds an `AudioOrderHelper` order request from
 * the book and chapter, and on result code "0" hands the returned right to `DoBookOrderStatus`.
 */
package com.huawei.reader.content.model;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.eventbus.IEventMessageReceiver;
import com.huawei.hvi.ability.component.eventbus.Subscriber;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.constant.ThreadMode;
import unnamed.DispatchMode;
import com.huawei.reader.common.account.dispatch.IAccountChangeCallback;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.dispatch.LoginNotifierManager;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.impl.AudioOrderHelper;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.api.order.BookOrderView;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import com.huawei.reader.hrwidget.base.BaseUI;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserBookRight;
import unnamed.Cancelable;

import java.lang.ref.WeakReference;

public class DoBookOrderHelper {
    private static final String TAG = "Content_BDetail_DoBookOrderHelper";
    /**
     * Handle returned by `dealWithBookRight` after a successful order; `close` cancels it.
     */
    public Cancelable cancelable;

    public AccountLoginCallBack accountLoginCallBack;

    public AccountChangeCallBack accountChangeCallBack;

    public Subscriber subscriber;

    /**
     * Weak, so the helper does not keep a closed view alive; every use checks `get()` for null.
     */
    public WeakReference<? extends BookOrderView> uiRef;

    /**
     * Book used by the login, logout and event-bus refreshes. It is set through `setBookInfo` and
     * may be null: the logout and event handlers check for that, while the login handler passes it
     * on as it is.
     */
    public BookInfo bookInfo;

    public DoBookOrderStatus orderStatus;
    /**
     * Copied into each order request that `goToOrder` builds.
     */
    public boolean openWhenPaySuccess;

    /**
     * 监听登录状态回调
     */
    public class AccountLoginCallBack implements ILoginCallback {
        @Override
        public void loginComplete(LoginResponse response) {
            // Only the succeeded result code triggers a refresh, with `isInit` false; any other
            // code is only logged.
            if (LoginResponse.LoginResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
                refreshBookRightAndPrice(bookInfo, false);
                Logger.i(TAG, "login succeed");
                return;
            }
            Logger.e(TAG, "login error");
        }
    }

    /**
     * 监听账号信息变化回调
     */
    public class AccountChangeCallBack implements IAccountChangeCallback {
        @Override
        public void onLogout() {
            Activity activity = getActivity();
            if (activity == null) {
                Logger.e(TAG, "AccountChangeCallBack activity is null");
                return;
            }
            if (bookInfo == null) {
                Logger.e(TAG, "AccountChangeCallBack mBookInfo is null");
                return;
            }
            // Refreshes with `isInit` true after logout unless the activity is finishing. It needs
            // both a live view whose context is an `Activity` and a book that has been set.
            if (!activity.isFinishing()) {
                refreshBookRightAndPrice(bookInfo, true);
            }
        }

        @Override
        public void onRefresh() {
        }
    }

    public class BookRightReceiver implements IEventMessageReceiver {
        private BookRightReceiver() {
        }

        @Override
        public void onEventMessageReceive(EventMessage msg) {
            String action = msg.getAction();
            // `c` keeps its starting value unless the action matches, so the branch below runs
            // only for the book-right action. The hash test is paired with `equals`, so a hash
            // collision alone cannot match.
            char c = 65535;
            if (action.hashCode() == 1539209280 && action.equals("Audio_order_book_right")) {
                c = 0;
            }
            if (c == 0) {
                Logger.i(TAG, "receive EVENT_BUS_BOOK_RIGHT_ACTION");
                // The extra defaults to false, so a message without it refreshes nothing.
                boolean bookRight = msg.getBooleanExtra("book_right", false);
                if (bookRight && bookInfo != null) {
                    refreshBookRightAndPrice(bookInfo, false);
                    Logger.w(TAG, "order changed, refresh book right");
                }
            }
        }
    }

    /**
     * Bridge from `DoBookOrderStatus` to the view; each callback is dropped if the view has been
     * collected.
     */
    public class OrderStatusListener implements DoBookOrderStatus.OrderViewCallback {
        private OrderStatusListener() {
        }

        @Override
        public void needRefreshWithBookRight(UserBookRight userBookRight, boolean isInit) {
            BookOrderView bookOrderUI = uiRef.get();
            if (bookOrderUI != null) {
                bookOrderUI.setUserBookRight(userBookRight, isInit);
            }
        }

        @Override
        public void orderViewStatus(DoBookOrderStatus.BookPayStatus status) {
            BookOrderView bookOrderUI = uiRef.get();
            if (bookOrderUI != null) {
                bookOrderUI.showOrderView(status);
            }
        }

        @Override
        public void onGetPurchasePrice(Promotion promotion, int bookPrice, String currency, int priceType) {
            BookOrderView bookOrderUI = uiRef.get();
            if (bookOrderUI != null) {
                bookOrderUI.setPurchasePrice(promotion, bookPrice, currency, priceType);
            }
        }
    }

    public DoBookOrderHelper(@NonNull BookOrderView bookOrderUI) {
        uiRef = new WeakReference<>(bookOrderUI);
        // `orderStatus` is created here, so `refreshBookRightAndPrice` and `close` rely on it
        // being set from construction.
        orderStatus = new DoBookOrderStatus(new OrderStatusListener());
    }

    /**
     * Returns null when the view is gone or its context is not an `Activity`; both callers stop in
     * either case.
     */
    private Activity getActivity() {
        BaseUI bookOrderUI = uiRef.get();
        if (bookOrderUI == null) {
            Logger.w(TAG, "goToOrder, baseBookOrderUI is null");
            return null;
        }
        Context context = bookOrderUI.getContext();
        if (!(context instanceof Activity)) {
            Logger.w(TAG, "goToOrder, baseBookOrderUI's context is not a activity");
            return null;
        }
        return (Activity) context;
    }

    /**
     * Cancels the last order handling and the status object's own pending work. It does not remove
     * listeners; `unregisterOrder` does that.
     */
    public void close() {
        Cancelable cancelable2 = this.cancelable;
        if (cancelable2 != null) {
            cancelable2.cancel();
        }
        if (orderStatus != null) {
            orderStatus.cancel();
        }
    }

    /**
     * Without a network connection, only a toast is shown and no order starts.
     */
    public void doOrder(@NonNull ChapterInfo pChapterInfo, @NonNull BookInfo pBookInfo) {
        Logger.i(TAG, "doOrder");
        if (!NetworkStartup.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
        } else {
            goToOrder(pChapterInfo, pBookInfo);
        }
    }

    public void refreshBookRightAndPrice(BookInfo pbookInfo, boolean isInit) {
        orderStatus.refreshBookRightAndPrice(pbookInfo, isInit);
    }

    /**
     * Each registration is guarded by its field being null, so calling `register` twice does not
     * subscribe twice.
     */
    public void register() {
        if (this.accountChangeCallBack == null) {
            this.accountChangeCallBack = new AccountChangeCallBack();
            DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .register(DispatchMode.MAIN, this.accountChangeCallBack);
        }
        if (this.accountLoginCallBack == null) {
            this.accountLoginCallBack = new AccountLoginCallBack();
            LoginNotifierManager.getInstance().register(ThreadMode.MAIN, this.accountLoginCallBack);
        }
        registerMessageReceiver();
    }

    public void registerMessageReceiver() {
        Logger.i(TAG, "registerCollectOpResultReceiver");
        // A receiver is built on each call but is used only when no subscriber exists yet.
        BookRightReceiver receiver = new BookRightReceiver();
        if (this.subscriber == null) {
            this.subscriber = GlobalEventBus.getInstance().getSubscriber(receiver);
            this.subscriber.addAction("Audio_order_book_right");
            this.subscriber.register();
        }
    }

    public void setBookInfo(BookInfo pBookInfo) {
        this.bookInfo = pBookInfo;
    }

    public void setOpenWhenPaySuccess(boolean isOpenWhenPaySuccess) {
        this.openWhenPaySuccess = isOpenWhenPaySuccess;
    }

    public void unRegisterLoginCallback() {
        Logger.i(TAG, "unRegisterLoginCallback");
        if (this.accountLoginCallBack != null) {
            LoginNotifierManager.getInstance().unregister(this.accountLoginCallBack);
            this.accountLoginCallBack = null;
        }
    }

    /**
     * Besides removing the three subscriptions and nulling their fields, which lets `register` add
     * them again, this also cancels the shared `AudioOrderHelper` instance.
     */
    public void unregisterOrder() {
        Logger.i(TAG, "unregisterCollectOpResultReceiver");
        unRegisterLoginCallback();
        if (this.accountChangeCallBack != null) {
            DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .unregister(this.accountChangeCallBack);
            this.accountChangeCallBack = null;
        }
        if (this.subscriber != null) {
            this.subscriber.unregister();
            this.subscriber = null;
        }
        AudioOrderHelper.getInstance().cancel();
    }

    private void goToOrder(@NonNull final ChapterInfo chapterInfo, @NonNull final BookInfo bookInfo) {
        Logger.i(TAG, "goToOrder");
        Activity activity = getActivity();
        if (activity == null) {
            Logger.w(TAG, "goToOrder activity is null");
            return;
        }
        PlayerInfo playerInfo = PlayerInfoConverter.convert2PlayerInfo(bookInfo, chapterInfo);
        // Stops when the book and chapter cannot be converted into player info.
        if (playerInfo == null) {
            Logger.e(TAG, "playerInfo is null");
            return;
        }
        AudioOrderHelper.OrderRequest orderRequest = new AudioOrderHelper.OrderRequest();
        // Requests payment for every chapter of the book; the activity is held weakly inside the
        // request.
        orderRequest.setPayType("PayAllChapterType");
        orderRequest.setOpenWhenPaySuccess(openWhenPaySuccess);
        orderRequest.setActivityReference(new WeakReference<>(activity));
        orderRequest.setPlayerInfo(playerInfo);
        orderRequest.setBookInfo(bookInfo);
        // Only error code "0" reaches `dealWithBookRight`; any other code is ignored here. The
        // call uses the `bookInfo` argument of this order, not the field, and stores the returned
        // handle for `close`.
        orderRequest.setCallBack((getUserBookRightEvent, userBookRight, errorCode) -> {
            if (StringUtils.isEqual(errorCode, "0")) {
                cancelable = orderStatus.dealWithBookRight(bookInfo, userBookRight, errorCode);
            }
        });
        AudioOrderHelper.getInstance().doOrder(orderRequest);
    }
}
