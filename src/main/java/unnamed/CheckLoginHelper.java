/*
 * Runs a callback with caller data once the user is logged in and, after a fresh login, once the
 * local order terms are confirmed signed. checkLogin registers a SignStatusCallback for login
 * results and either calls back at once or starts login. A successful login leads to
 * checkLocalTermsToOrder, which sets signInProgress, subscribes to the terms_sign action and asks
 * the terms service for local status. onSigned and a terms_sign message with code 0 both end the
 * wait, and signInProgress lets only the first of them invoke the callback.
 */
package unnamed;

import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;

/**
 * 处理登录状态校验
 *
 */
public final class CheckLoginHelper<T> {
    private static final String TAG = "Content_BDetail_CheckLoginHelper";

    /**
     * True only between checkLocalTermsToOrder and the first onSigned, onError or successful
     * terms_sign message; shared by all callbacks through the outer instance.
     */
    public boolean signInProgress = false;

    public SignStatusCallback loginCallback;

    public ActionRegistry signSubscriber;

    /**
     * 检验是否登录
     *
     * @param data 回调时需要用到的数据
     */
    public void checkLogin(@NonNull T data, WeakReference<Activity> activityWrf, ResultCallback11<T> callback) {
        // Each call replaces loginCallback and signSubscriber; the previous login listener is
        // unregistered first.
        unregisterLogin();
        loginCallback = new SignStatusCallback(data, callback);
        signSubscriber = DefaultHolder.getInstance().getSubscriber(loginCallback);
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, loginCallback,
            new TagDispatchControl("CheckLoginHelper"));
        if (!LoginManager3.getInstance().checkAccountState()) {
            Activity activity = WeakRefUtils.getWeakRefObject(activityWrf);
            LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(activity)
                .setTag("CheckLoginHelper").build());
        }
        else if (callback != null) {
            callback.callback(data);
        }
    }

    /**
     * 反注册监听
     */
    public void unregisterLogin() {
        // Only the login listener is removed here; the sign subscriber is unregistered by the
        // terms callbacks themselves.
        if (loginCallback != null) {
            LoginNotifierManager.getInstance().unregister(loginCallback);
        }
    }

    private void registerSignListener() {
        if (signSubscriber != null) {
            // Subscribes to the terms_sign action so onEventMessageReceive can end the wait if the
            // result arrives as an event.
            signSubscriber.addAction("terms_sign");
            signSubscriber.register();
        }
    }

    private void unregisterSignListener() {
        if (signSubscriber != null) {
            signSubscriber.unregister();
        }
    }

    /**
     * Inner non-static class, so each instance reads and clears the outer signInProgress and uses
     * the outer signSubscriber.
     */
    public class SignStatusCallback implements TermsStatusCallBack, LoginCompleteCallback, EventListener6 {
        public final ResultCallback11<T> callback;

        public final T data;

        public SignStatusCallback(T data, ResultCallback11<T> callback) {
            this.data = data;
            this.callback = callback;
        }

        @Override
        public void onSigned() {
            unregisterSignListener();
            AppLog2.i(TAG, "terms signed");
            // Without a pending check this is a late or duplicate result, and the callback is not
            // repeated.
            if (signInProgress) {
                signInProgress = false;
                if (callback != null) {
                    callback.callback(data);
                }
            }
            else {
                AppLog2.w(TAG, "checkLocalTermsSignStatus is " + signInProgress);
            }
        }

        @Override
        public void onNeedSign() {
            // Leaves signInProgress set, so a later terms_sign message with error code 0 can still
            // end the wait.
            AppLog2.i(TAG, "SignStatusCallBack onNeedSign");
        }

        @Override
        public void onError() {
            unregisterSignListener();
            AppLog2.w(TAG, "SignStatusCallBack onError");
            signInProgress = false;
        }

        @Override
        public void loginComplete(LoginResponse response) {
            AppLog2.i(TAG, "loginComplete");
            if (response == null) {
                AppLog2.e(TAG, "loginComplete response is null");
            }
            else {
                // Only success moves on to the terms check; a network error shows a toast and
                // other codes are only logged, leaving the callback uncalled.
                if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
                    checkLocalTermsToOrder();
                }
                else {
                    if (LoginResponse.ResultCode.NET_ERROR.getResultCode().equals(response.getResultCode())) {
                        ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_toast_network_error));
                    }
                    else {
                        AppLog2.e(TAG, "loginComplete errorCode : " + response.getResultCode() + " errorMsg : " + response.getResultDesc());
                    }
                }
            }
        }

        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            unregisterSignListener();
            if (eventMessage == null) {
                AppLog2.w(TAG, "onEventMessageReceive, eventMessage is null!");
                return;
            }
            if ("terms_sign".equals(eventMessage.getAction())) {
                // A missing extra reads as -1, so only an explicit 0 counts as success.
                int errorCode = eventMessage.getIntExtra("terms_error_code", -1);

                if (errorCode == 0 && signInProgress) {
                    AppLog2.i(TAG, "onEventMessageReceive, success!");
                    signInProgress = false;
                    if (callback != null) {
                        callback.callback(data);
                    }
                }
            }
        }

        /**
         * Check the local cache to determine whether the current order terms are signed
         */
        public void checkLocalTermsToOrder() {
            AppLog2.i(TAG, "checkLocalTermsToOrder, check local terms to order");
            ITermsService termsService = ComponentManager
                .getService(ITermsService.class);
            if (termsService == null) {
                AppLog2.e(TAG, "terms service is null");
                return;
            }
            // Set before the listener and the status check so a result arriving on either path
            // finds the wait pending.
            signInProgress = true;
            registerSignListener();
            termsService.checkLocalTermsSignStatus(this);
        }
    }
}
