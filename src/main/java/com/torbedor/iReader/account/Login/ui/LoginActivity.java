/*
 * Hosts the login screen. onCreate reads the launch extras (entry type, purpose, payload, fee
 * key), records the current user name, shows LoginFragment in a full-screen frame and registers a
 * receiver for the login-finished message. When that receiver reports back through onFinish or
 * onFinishWithoutAnimation, finishWithResult unregisters it, sets the result for the caller, tells
 * the shelf data if the account changed, and sends a local "action_login" broadcast with the
 * outcome and fee key. Leaving through finish() instead, for example by tapping the empty root
 * area, sends the same broadcast using loggedIn as it stands.
 */
package com.torbedor.iReader.account.Login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.model.LoginBroadReceiver;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.LoginFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.AccountEntryType;
import unnamed.ClubFeeHelper;
import unnamed.CloudNoteNavigator;
import unnamed.LocalBroadcastHelper;
import unnamed.LoginStage;
import unnamed.LoginManager4;
import unnamed.QQShareHandler;
import unnamed.ShelfDataManager;

public class LoginActivity extends ActivityBase implements LoginBroadReceiver.LoginFinishListener {

    public static final String EXTRA_LOGIN_FROM_ACT_TXT = "LoginFromActTxt";

    public static final String EXTRA_DATA = "data";

    public static final String EXTRA_LAUNCHER_BY = "LauncherBy";

    public static final String EXTRA_LAUNCHER_FOR = "LauncherFor";

    public final static String EXTRA_LOGIN_USER_NAME = "LoginUserName";

    public final static String EXTRA_LOGIN_PHONE_NUM = "LoginPhoneNum";

    public final static int RESULT_CODE_ORDER = 2;

    /**
     * Read from the EXTRA_LOGIN_FROM_ACT_TXT extra in onCreate, false when the extra is absent.
     */
    public boolean fromActTxt;

    /**
     * 启动活动
     */
    public AccountEntryType launcher;

    /**
     * 启动活动登录的目的
     */
    public LoginStage launcherFor;

    /**
     * Stays false until finishWithResult stores the outcome; finish() reads it both for the
     * broadcast and to decide whether to reset the club fee wait.
     */
    public boolean loggedIn;

    public LoginBroadReceiver broadReceiver;

    public FrameLayout rootLayout;

    /**
     * Captured in onCreate before the fragment starts, so a successful login can tell whether the
     * signed-in user actually changed.
     */
    public String userNameAtStart;

    public String launchData;

    /**
     * Copied from the launch extras and passed unchanged into every "action_login" broadcast; null
     * when the caller supplied none.
     */
    public String feeKey;

    private void finishWithResult(boolean isSuccess, boolean saveUserDataAnimfinish) {

        // Teardown failures are only logged, so the result, exit animation and broadcast below
        // still happen.
        try {

            // 取消广播接收
            broadReceiver.abortBroadcastImp();

            // The preference defaults to true, so the account listener is released unless the flag
            // was explicitly stored as false.
            if (SPHelper.getInstance().getBoolean("needClearBundleCallBack", true)) {
                HWAccountManager.getInstance().releaseAccountListener();
            }
            ActionManager.unregisterBroadcastReceiver(broadReceiver);
        } catch (Exception e) {
            LOG.e(e);
        }
        if (isSuccess) {
            // A cloud entry opens the cloud shelf instead of calling setResult, so the caller
            // keeps the default RESULT_CANCELED code.
            if (launcher == AccountEntryType.Cloud) {
                CloudNoteNavigator.startCloudShelf(this);
            } else {
                if (launcher == AccountEntryType.SwitchUser) {
                    APP.setSwitchUser(true);
                }

                Intent data = new Intent();
                data.putExtra(EXTRA_LAUNCHER_BY, launcher);
                data.putExtra(EXTRA_DATA, launchData);
                setResult(Activity.RESULT_OK, data);
            }

            // Starting signed out (null) and ending with any user counts as a change; ending with
            // the same name as at start skips the notification.
            if (userNameAtStart == null || !userNameAtStart.equals(Account.getInstance().getUserName())) {
                ShelfDataManager.getInstance().onAccountChanged(launcher);
            }
        } else {// 放弃了登录
            // ORDER entries get the custom code 2 on cancel so the caller can tell it apart from a
            // plain RESULT_CANCELED.
            if (launcher == AccountEntryType.ORDER) {
                setResult(RESULT_CODE_ORDER);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
        }

        if (Share.getInstance().getmBase() != null && Share.getInstance().getmBase() instanceof QQShareHandler) {
            ((QQShareHandler) Share.getInstance().getmBase()).markShareInBackground();
        }

        // Must be stored before the broadcast below reads it.
        loggedIn = isSuccess;
        // Calling super.finish() skips this class's finish(), so the broadcast is sent once, here,
        // with the slide-out animation unless saveUserDataAnimfinish is false.
        super.finish();

        if (saveUserDataAnimfinish) {
            Util.overridePendingTransition(LoginActivity.this, 0, R.anim.push_right_out);
        } else {
            overridePendingTransition(0, 0);
        }

        Intent intent = new Intent("action_login");
        intent.putExtra("isLogin", loggedIn);
        intent.putExtra("feeKey", feeKey);
        // Restricting the intent to this app's package and sending it locally keeps the outcome
        // and fee key inside the app.
        intent.setPackage(APP.getPackageName());
        LocalBroadcastHelper.sendBroadcast(intent);

        HashMap<String, String> hashMap = new HashMap<>();
        // The analytics flag "tg" is "1" for success and "0" otherwise.
        hashMap.put("tg", (isSuccess) ? "1" : "0");
        BEvent.event("launchLogin.Result", hashMap);

    }

    @Override
    public void finish() {
        // This runs only when finishWithResult did not close the activity, for example after a tap
        // on the root area, so loggedIn still holds its last stored value, false if
        // finishWithResult never ran.
        super.finish();
        if (loggedIn) {
            ClubFeeHelper.getInstance().resetWaiting();
        }
        Intent intent = new Intent("action_login");
        intent.putExtra("isLogin", loggedIn);
        intent.putExtra("feeKey", feeKey);
        intent.setPackage(APP.getPackageName());
        LocalBroadcastHelper.sendBroadcast(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void initNavigationBarColor() {
        super.initNavigationBarColor();
        // The base setup is kept; night mode then forces an opaque black navigation bar.
        if (Util.isNightMode() && getWindow() != null) {
            SystemBarUtil.setNavigationBarColor(getWindow(), 0xFF000000, true);
        }
    }

    public boolean isFromAct_Txt() {
        return fromActTxt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new WrapNoSaveStateFrameLayout(this);
        // -1 is MATCH_PARENT for both width and height, so the root frame fills the window.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
        rootLayout.setLayoutParams(param);
        setContentView(rootLayout);
        Bundle bundle = getSafeIntent().getExtras();
        fromActTxt = getSafeIntent().getBooleanExtra(EXTRA_LOGIN_FROM_ACT_TXT, false);
        // The catch covers the enum casts: a value of the wrong type under these keys is logged
        // instead of crashing the screen, and the remaining fields keep their defaults.
        try {
            if (bundle != null) {
                launchData = bundle.getString(EXTRA_DATA);
                Serializable strLauncherBy = bundle.getSerializable(EXTRA_LAUNCHER_BY);
                Serializable strLauncherFor = bundle.getSerializable(EXTRA_LAUNCHER_FOR);
                // Missing values fall back to Unknow and LOGIN; without any extras both fields
                // stay null.
                launcher = strLauncherBy == null ? AccountEntryType.Unknow : (AccountEntryType) strLauncherBy;
                launcherFor = strLauncherFor == null ? LoginStage.LOGIN : (LoginStage) strLauncherFor;
                feeKey = bundle.getString("feeKey");
            }
        } catch (Throwable e) {
            LOG.e(e);
        }

        userNameAtStart = Account.getInstance().getUserName();

        LoginFragment fragment = LoginFragment.newInstance(getSafeIntent().getExtras());
        getCoverFragmentManager().startFragment(fragment, rootLayout);

        broadReceiver = new LoginBroadReceiver(this);
        IntentFilter intentFilter = new IntentFilter("MSG_NOTIFIY_LOGIN_FINISH");
        // Highest priority puts this receiver ahead of other receivers of the same action when the
        // message is delivered in order.
        intentFilter.setPriority(Integer.MAX_VALUE);
        ActionManager.registerBroadcastReceiver(broadReceiver, intentFilter);

        // The null check covers a launch without extras. Only plain login mode lets a touch that
        // reaches the root frame cancel the screen, and returning false leaves the event
        // unconsumed.
        if (launcherFor == null || launcherFor == LoginStage.LOGIN) {
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finish();
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers exits that never went through finishWithResult, which unregisters on its own.
        ActionManager.unregisterBroadcastReceiver(broadReceiver);
    }

    @Override
    public void onFinish(boolean loginOk) {
        // Both callbacks share the same finishing path and differ only in the exit animation.
        finishWithResult(loginOk, true);
    }

    @Override
    public void onFinishWithoutAnimation(boolean loginOk) {
        finishWithResult(loginOk, false);
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        // Reports the login as not completed after the base navigation handling.
        LoginManager4.onFinish(false);
    }

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    @Override
    public boolean isSupportNight() {
        return false;
    }

}
