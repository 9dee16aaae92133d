/*
 * Opens the recharge screen for an activity that it holds only weakly, and reports failures
 * through the ReaderLoadCallback. launchRechargeActivity checks, in order, that the activity still
 * exists, that the network is up and that the account is logged in. When the account check fails,
 * it registers a one-shot login listener on the main dispatch mode and starts login. After a
 * successful login it runs all the checks again.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.recharge.RechargeActivity;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 打开充值页面
 *
 */
public class RechargeOpener {

    /**
     * Held weakly so that an opener waiting for login does not keep the activity alive.
     */
    public final WeakReference<Activity> activityRef;

    public final ReaderLoadCallback callback;

    public RechargeOpener(Activity activity, ReaderLoadCallback callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    /**
     * 打开充值页面
     *
     * @param activity - 父活动
     * @param callback - 回调
     */
    public static void openRechargeActivity(Activity activity, ReaderLoadCallback callback) {
        RechargeOpener opener = new RechargeOpener(activity, callback);
        opener.launchRechargeActivity();
    }

    private void launchRechargeActivity() {
        Activity activity = activityRef.get();
        if (activity == null) {
            Logger.e("Purchase_JsOpenRechargeActivityHelper",
                "h5LaunchRechargeActivity, activity is null, openPayment fail");
            if (callback != null) {
                Logger.i("Purchase_JsOpenRechargeActivityHelper",
                    "h5LaunchRechargeActivity IOpenPaymentCallback, onFail: activity is null");
                // Every failure path reports this same code with an empty message.
                callback.onFail("60040201", "");
            }
            return;
        }

        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastLongMsg(R.string.no_network_toast);
            if (callback != null) {
                Logger.i("Purchase_JsOpenRechargeActivityHelper",
                    "h5LaunchRechargeActivity IOpenPaymentCallback, onFail: no_network");
                callback.onFail("60040201", "");
            }
            return;
        }

        if (!LoginManager3.getInstance().checkAccountState()) {
            // Recharge is deferred; the login listener decides whether to retry.
            loginBeforeRecharge();
            return;
        }
        RechargeActivity.h5LaunchRechargeActivity(activity, callback);
    }

    private void loginBeforeRecharge() {
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, new LoginCompleteCallback() {
            @Override
            public void loginComplete(LoginResponse response) {
                // Unregisters first, so each registration reacts to at most one login result.
                LoginNotifierManager.getInstance().unregister(this);
                // 登录成功
                if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
                    // Reruns every check, so a destroyed activity or a lost network still ends in
                    // onFail.
                    launchRechargeAfterLogin(RechargeOpener.this);
                } else {
                    Logger.w("Purchase_JsOpenRechargeActivityHelper", "login failed.");
                    if (getCallback(RechargeOpener.this) != null) {
                        Logger.i("Purchase_JsOpenRechargeActivityHelper",
                            "login IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_OPEN");
                        getCallback(RechargeOpener.this).onFail("60040201", "");
                    }
                }
            }
        });
        LoginManager3.getInstance()
            .login(new LoginRequest.LoginRequestBuilder().setActivity(activityRef.get()).build());
    }

    public static void launchRechargeAfterLogin(RechargeOpener opener) {
        opener.launchRechargeActivity();
    }

    /**
     * Static accessors let the anonymous listener reach the opener's members.
     */
    public static ReaderLoadCallback getCallback(RechargeOpener opener) {
        return opener.callback;
    }
}
