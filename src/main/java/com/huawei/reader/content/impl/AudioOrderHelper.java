/*
 * Runs an audio purchase only after the user is logged in and the local terms check has succeeded,
 * then hands it to an AudioOrderTask. doOrder cancels any earlier task, validates the request and
 * stores a new task. It runs the task at once when the account is already logged in, and otherwise
 * starts a login. The singleton's LoginListener takes the login result, sets termsPending,
 * subscribes to the "terms_sign" event and asks the terms service for the sign status. Either the
 * signed callback or a successful event then runs the stored task, and the first of them clears
 * termsPending so the other finds it false and does not run the task.
 */
package com.huawei.reader.content.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.eventbus.IEventMessageReceiver;
import com.huawei.hvi.ability.component.eventbus.Subscriber;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.ThreadMode;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.dispatch.LoginDefaultControl;
import com.huawei.reader.common.account.dispatch.LoginNotifierManager;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;
import com.huawei.reader.utils.base.ReferenceUtils;
import unnamed.ComponentManager;

import java.lang.ref.WeakReference;

/**
 * 音频订购入口
 *
 */
public final class AudioOrderHelper {
    private static final String TAG = "Content_Audio_AudioOrderHelper";

    /**
     * True from the start of a terms check until the first success or error arrives; both onSigned
     * and the "terms_sign" event require it before running the task.
     */
    public boolean termsPending = false;

    public LoginListener loginListener = new LoginListener();

    public Subscriber termsSubscriber;

    /**
     * Task of the latest doOrder; it stays stored while login and the terms check run, and is
     * cancelled and dropped by the next doOrder or cancel.
     */
    public AudioOrderTask orderTask;

    /**
     * Runs once through SingletonHolder. The event subscriber is only created here; its action and
     * registration are added in register(), while the login notifier registration lasts for the
     * instance's lifetime.
     */
    private AudioOrderHelper() {
        termsSubscriber = GlobalEventBus.getInstance().getSubscriber(loginListener);
        LoginNotifierManager.getInstance()
                .register(ThreadMode.MAIN, loginListener, new LoginDefaultControl("AudioOrderHelper"));
    }

    public static AudioOrderHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Called before every terms check and undone by the first terms callback or event, so the
     * subscription is live only while a check is pending.
     */
    private void register() {
        termsSubscriber.addAction("terms_sign");
        termsSubscriber.register();
    }

    private void unregister() {
        termsSubscriber.unregister();
    }

    public void cancel() {
        Logger.i(TAG, "cancel");
        if (orderTask != null) {
            orderTask.cancel();
            orderTask = null;
        }
    }

    /**
     * Returns false at the first missing piece: an activity that cannot be obtained from the weak
     * reference, a null playerInfo or a null callback.
     */
    private boolean checkOrderParams(@NonNull OrderRequest orderRequest) {
        Activity activity = ReferenceUtils.getWeakRefObject(orderRequest.getActivityReference());
        if (activity == null) {
            Logger.e(TAG, "checkOrderParams activity is null");
            return false;
        }
        if (orderRequest.getPlayerInfo() == null) {
            Logger.e(TAG, "playerInfo is null");
            return false;
        }
        if (orderRequest.getCallBack() == null) {
            Logger.e(TAG, "callback is null");
            return false;
        }
        return true;
    }

    /**
     * 开始发起订购
     *
     * @param orderRequest 订购对象属性
     */
    public void doOrder(@NonNull OrderRequest orderRequest) {
        // Cancelling first means a request that fails validation still drops the earlier task,
        // leaving orderTask null.
        cancel();
        // The activity is only needed here to build the login request.
        Activity activity = ReferenceUtils.getWeakRefObject(orderRequest.getActivityReference());
        if (!checkOrderParams(orderRequest)) {
            Logger.e(TAG, "checkOrderParams false");
            return;
        }
        orderTask = new AudioOrderTask(orderRequest);
        // When not logged in, the task is stored but not run; LoginListener.loginComplete
        // continues it through the terms check.
        if (!LoginManager.getInstance().checkAccountState()) {
            LoginManager.getInstance().login(new LoginRequest.Builder().setActivity(activity)
                    .setTag("AudioOrderHelper").build());
        } else {
            orderTask.doOrder();
        }
    }

    /**
     * Holder for one purchase; checkOrderParams requires the activity, playerInfo and callBack,
     * while bookInfo, payType and openWhenPaySuccess are not checked here.
     */
    public static class OrderRequest {
        public WeakReference<Activity> activityReference;

        public BookInfo bookInfo;

        public PlayerInfo playerInfo;

        public IGetUserBookRightCallBack callBack;

        public String payType;

        public boolean openWhenPaySuccess;

        public WeakReference<Activity> getActivityReference() {
            return activityReference;
        }

        public BookInfo getBookInfo() {
            return bookInfo;
        }

        public IGetUserBookRightCallBack getCallBack() {
            return callBack;
        }

        public String getPayType() {
            return payType;
        }

        public PlayerInfo getPlayerInfo() {
            return playerInfo;
        }

        public boolean isOpenWhenPaySuccess() {
            return openWhenPaySuccess;
        }

        public void setActivityReference(@NonNull WeakReference<Activity> activityReference) {
            this.activityReference = activityReference;
        }

        public void setBookInfo(BookInfo bookInfo) {
            this.bookInfo = bookInfo;
        }

        public void setCallBack(@NonNull IGetUserBookRightCallBack callBack) {
            this.callBack = callBack;
        }

        public void setOpenWhenPaySuccess(boolean openWhenPaySuccess) {
            this.openWhenPaySuccess = openWhenPaySuccess;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPlayerInfo(@NonNull PlayerInfo playerInfo) {
            this.playerInfo = playerInfo;
        }
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * INSTANCE is created when this holder class is first initialised, which the JVM does once, so
     * the helper and its registrations exist only after the first getInstance.
     */
    public static class SingletonHolder {
        public static final AudioOrderHelper INSTANCE = new AudioOrderHelper();

        public static AudioOrderHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Inner class, so every callback reads and writes the helper's termsPending and orderTask.
     */
    public class LoginListener implements IEventMessageReceiver, ILoginCallback, TermsStatusCallBack {

        @Override
        public void loginComplete(LoginResponse loginResponse) {
            Logger.i(TAG, "loginComplete");
            if (loginResponse == null) {
                Logger.e(TAG, "response is null");
                return;
            }
            // Only SUCCEED moves on to the terms check; NET_ERROR shows a toast and other codes
            // are just logged, in both cases leaving the task stored but not run.
            if (LoginResponse.LoginResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                checkLocalTermsToOrder();
            } else if (LoginResponse.LoginResultCode.NET_ERROR.getResultCode()
                    .equals(loginResponse.getResultCode())) {
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_toast_network_error));
            } else {
                Logger.e(TAG, "loginComplete errorCode : " + loginResponse.getResultCode() + " errorMsg : "
                        + loginResponse.getResultDesc());
            }
        }

        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            // Unsubscribes before any check, so even a null or unrelated message ends the
            // subscription.
            unregister();
            if (eventMessage == null) {
                Logger.w(TAG, "onEventMessageReceive, eventMessage is null!");
                return;
            }
            String action = eventMessage.getAction();
            // Needs the "terms_sign" action, an error code of 0 (a missing extra reads as -1 and
            // fails) and a still pending check.
            if ("terms_sign".equals(action)
                    && eventMessage.getIntExtra("terms_error_code", -1) == 0 && termsPending) {
                Logger.i(TAG, "onEventMessageReceive, success!");
                termsPending = false;
                if (orderTask != null) {
                    orderTask.doOrder();
                }
            }
        }

        @Override
        public void onSigned() {
            unregister();
            Logger.i(TAG, "terms signed");
            // If the event already ran the task, termsPending is false here and this branch only
            // logs.
            if (termsPending && orderTask != null) {
                termsPending = false;
                orderTask.doOrder();
            } else {
                Logger.w(TAG, "checkLocalTermsSignStatus is " + termsPending + " audioOrderTask is null : "
                        + (orderTask == null));
            }
        }

        /**
         * Neither unsubscribes nor clears termsPending, so the "terms_sign" event can still run
         * the task once the user signs.
         */
        @Override
        public void onNeedSign() {
            Logger.i(TAG, "SignStatusCallBack onNeedSign");
        }

        @Override
        public void onError() {
            // Clearing the flag stops a later "terms_sign" event from running the task.
            unregister();
            Logger.w(TAG, "SignStatusCallBack onError");
            termsPending = false;
        }

        public void checkLocalTermsToOrder() {
            Logger.i(TAG, "check local terms to order");
            ITermsService termsService = ComponentManager.getService(ITermsService.class);
            // Without the service, no flag is set and nothing is subscribed, so the stored task
            // stays not run.
            if (termsService == null) {
                Logger.e(TAG, "terms service is null");
                return;
            }
            // The flag and subscription are set before the status call, so a result delivered from
            // within that call or later already finds them in place.
            termsPending = true;
            register();
            termsService.checkLocalTermsSignStatus(this);
        }
    }

}
