/*
 * Turns login, logout and account-refresh notifications into one AccountChangeListener callback
 * with a numeric code: 1 for a successful login, 2 for logout and 3 for refresh. register()
 * subscribes the instance as a login callback and on the ACCOUNT_CHANGE dispatch topic in main
 * mode, and unregister() removes both subscriptions. The who field only labels the log lines so
 * that observers can be told apart.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.account.constant.LoginStatus;

/**
 * 账号变化信息管理
 */
public final class AccountMonitor implements LoginCompleteCallback, LogoutRefreshCallback {
    private static final String TAG = "Hr_Content_Common_AccountMonitor";

    public String who;

    @NonNull
    public final AccountChangeListener listener;

    public AccountMonitor(@NonNull AccountChangeListener accountChangeCallback) {
        this.listener = accountChangeCallback;
    }

    @Override
    public void loginComplete(LoginResponse loginResponse) {
        // Re-adds this instance as a login callback before any check, so this happens even when
        // the response is intercepted or the login failed.
        LoginManager3.getInstance().addLoginCallback(this);

        // A response whose first tag is the intercept marker ends here without notifying the
        // listener.
        if ("RESPONSE_INTERCEPT_LOGIN_TAG".equals((String) CollectionUtils.getListElement(loginResponse.getTags(), 0))) {
            return;
        }

        // Only LOGIN_SUCCEED notifies the listener; any other status passes without a callback.
        if (loginResponse.getAccountInfo().getLoginStatus() == LoginStatus.LOGIN_SUCCEED) {
            AppLog2.i(TAG, "loginComplete, observer is:" + this.who);
            this.listener.onAccountChange(1);
        }
    }

    @Override
    public void onLogout() {
        AppLog2.i(TAG, "onLogout, observer is:" + this.who);
        this.listener.onAccountChange(2);
    }

    @Override
    public void onRefresh() {
        AppLog2.i(TAG, "onRefresh, observer is:" + this.who);
        this.listener.onAccountChange(3);
    }

    public void register() {
        LoginManager3.getInstance().addLoginCallback(this);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, this);
    }

    public void setWho(String value) {
        this.who = value;
    }

    public void unregister() {
        LoginManager3.getInstance().removeLoginCallback(this);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this);
    }
}
