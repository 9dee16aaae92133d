package com.huawei.reader.audiobooksdk.impl.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.huawei.reader.audiobooksdk.api.IHwAudioSdkLoginCallBack;
import com.huawei.reader.audiobooksdk.impl.account.dispatch.AccountChangeNotifier;
import com.huawei.reader.audiobooksdk.impl.account.model.AccountRequest;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.common.account.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.HwApiLoginManager;
import unnamed.LoginCallback;

/**
 * Account of the audio book SDK built into the reader: the SDK logs in with the host app's
 * HUAWEI ID (HwApiLoginManager, as HWAccountManager does) and keeps the result as its own account
 * info. A forced login shows the sign-in UI; a silent one answers at once when the host is logged
 * in and otherwise signs in in the background. Every waiting callback gets the one result; the
 * result code is the host's (0 success, 1001 user cancel, others failures).
 */
public final class LoginManager {
    private static final String TAG = "Login_LoginManager";

    private static final int RESULT_SUCCESS = 0;

    private static final int RESULT_FAILED = -1;

    private static final LoginManager INSTANCE = new LoginManager();

    private final Object lock = new Object();

    private final List<IHwAudioSdkLoginCallBack> waitingCallbacks = new ArrayList<>();

    private volatile AccountInfo accountInfo = new AccountInfo();

    private HwidBroadcastReceiver broadcastReceiver;

    private boolean loginRunning;

    private final LoginCallback hostCallback = new LoginCallback() {
        @Override
        public void loginResult(HWAccountInfo account, int errorCode, String errorMsg) {
            onHostResult(account, errorCode, errorMsg);
        }
    };

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts listening to HUAWEI ID account broadcasts (logout, name and picture changes) and
     * takes over the host's account when it is already logged in.
     */
    public void init() {
        synchronized (lock) {
            if (broadcastReceiver == null) {
                broadcastReceiver = new HwidBroadcastReceiver();
                broadcastReceiver.init();
            }
        }
        HWAccountInfo hostAccount = getHostAccount();
        if (hostAccount != null) {
            setAccountInfo(convert(hostAccount));
        }
    }

    /**
     * Login with the sign-in UI.
     */
    public void login(AccountRequest request, IHwAudioSdkLoginCallBack callback) {
        Logger.i(TAG, "login()");
        startLogin(HWAccountManager.LOGIN_TYPE_BY_UI, callback);
    }

    /**
     * Silent login: answered at once when the host is logged in.
     */
    public void autoLogin(AccountRequest request, IHwAudioSdkLoginCallBack callback) {
        Logger.i(TAG, "autoLogin()");
        HWAccountInfo hostAccount = getHostAccount();
        if (hostAccount != null) {
            setAccountInfo(convert(hostAccount));
            if (callback != null) {
                callback.loginResult(hostAccount, RESULT_SUCCESS, "");
            }
            return;
        }
        startLogin(HWAccountManager.LOGIN_TYPE_BY_SYN, callback);
    }

    /**
     * Takes the host's current account data again (after a name or picture change).
     */
    public void updateAccountData(AccountRequest request) {
        HWAccountInfo hostAccount = getHostAccount();
        if (hostAccount != null) {
            setAccountInfo(convert(hostAccount));
        } else {
            Logger.w(TAG, "updateAccountData: host not logged in");
        }
    }

    private void startLogin(int loginType, IHwAudioSdkLoginCallBack callback) {
        boolean start;
        synchronized (lock) {
            if (callback != null) {
                waitingCallbacks.add(callback);
            }
            start = !loginRunning;
            loginRunning = true;
        }
        if (!start) {
            Logger.i(TAG, "startLogin: a login is running, waiting for its result");
            return;
        }
        try {
            HwApiLoginManager.getInstance().login(loginType, hostCallback);
        } catch (RuntimeException e) {
            Logger.e(TAG, "startLogin failed", e);
            onHostResult(null, RESULT_FAILED, "login failed to start");
        }
    }

    private void onHostResult(HWAccountInfo account, int errorCode, String errorMsg) {
        List<IHwAudioSdkLoginCallBack> callbacks;
        synchronized (lock) {
            callbacks = new ArrayList<>(waitingCallbacks);
            waitingCallbacks.clear();
            loginRunning = false;
        }
        boolean success = account != null && account.isValid();
        Logger.i(TAG, "login result: " + errorCode + ", success: " + success);
        if (success) {
            setAccountInfo(convert(account));
        }
        int code = success ? RESULT_SUCCESS : (errorCode == RESULT_SUCCESS ? RESULT_FAILED : errorCode);
        for (IHwAudioSdkLoginCallBack callback : callbacks) {
            callback.loginResult(success ? account : null, code, errorMsg == null ? "" : errorMsg);
        }
    }

    /**
     * Sign-in pages answer here (AudioBookSdk.doHuaweiOnActivityResult).
     */
    public void doHuaweiOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            HwApiLoginManager.getInstance().onHandleActivityResult(requestCode, resultCode, data);
        } catch (RuntimeException e) {
            Logger.e(TAG, "doHuaweiOnActivityResult failed", e);
        }
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Replaces the SDK's account info; an empty AccountInfo logs the SDK out.
     */
    public void setAccountInfo(AccountInfo info) {
        this.accountInfo = info == null ? new AccountInfo() : info;
    }

    public boolean isLogin() {
        return accountInfo.getLoginStatus() == LoginStatus.LOGIN_SUCCEED;
    }

    /**
     * Logs the SDK out locally and tells the account listeners.
     */
    public void logout() {
        setAccountInfo(new AccountInfo());
        AccountChangeNotifier.onLoginoutNotify();
    }

    public void release() {
        synchronized (lock) {
            if (broadcastReceiver != null) {
                try {
                    broadcastReceiver.release();
                } catch (IllegalArgumentException e) {
                    Logger.w(TAG, "release: receiver not registered");
                }
                broadcastReceiver = null;
            }
            waitingCallbacks.clear();
            loginRunning = false;
        }
    }

    private static HWAccountInfo getHostAccount() {
        try {
            HWAccountManager manager = HWAccountManager.getInstance();
            if (manager != null && manager.isLogin()) {
                HWAccountInfo info = manager.getHWAccountInfo();
                return info != null && info.isValid() ? info : null;
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "host account not readable", e);
        }
        return null;
    }

    private static AccountInfo convert(HWAccountInfo account) {
        AccountInfo info = new AccountInfo();
        info.setHwUid(account.getUserID());
        String name = account.getUserName();
        info.setNickName(name == null || name.isEmpty() ? account.getLoginUserName() : name);
        info.setPhotoUrl(account.getHeadPictureURL());
        info.setAccessToken(account.getAccessToken());
        info.setCountry(account.getCountryCode());
        info.setLoginStatus(LoginStatus.LOGIN_SUCCEED);
        info.setLoginTime(System.currentTimeMillis());
        return info;
    }
}
