/*
 * A base activity for VIP screens. In onCreate it registers one LoginStateListener, on the main
 * dispatch mode, with both the account-change topic and the login notifier. onDestroy unregisters
 * the listener from both before calling the superclass. The listener sends logout to onUserLogout,
 * and sends refreshes and successful logins to reloadUserData, both of which subclasses implement.
 * login2 starts a login flow bound to this activity, and showVipOpColumnsFragment places the
 * operations-column fragment into a given container.
 */
package com.huawei.reader.purchase.impl.vip;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;

import unnamed.AppLog2;
import unnamed.DispatchMode;
import unnamed.LoginCompleteCallback;
import unnamed.LoginManager3;
import unnamed.LoginNotifierManager;
import unnamed.LoginRequest;
import unnamed.LoginResponse;
import unnamed.LogoutRefreshCallback;
import unnamed.VipOpColumnsUtils;

/**
 * VipActivity相关基类
 *
 */
public abstract class BaseVipActivity extends BaseSwipeBackActivity {
    private static final String TAG = "Purchase_VIP_BaseVipActivity";

    public LoginStateListener loginListener;

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single listener object is kept in a field so the exact instance registered here can be
        // unregistered in onDestroy.
        loginListener = new LoginStateListener();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN,
            loginListener);
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, loginListener);
    }

    public void login2() {
        LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(this).build());
    }

    @Override
    public void onDestroy() {
        // The null check skips unregistering when onCreate never created the listener.
        if (loginListener != null) {
            DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(loginListener);
            LoginNotifierManager.getInstance().unregister(loginListener);
        }
        super.onDestroy();
    }

    public class LoginStateListener implements LogoutRefreshCallback, LoginCompleteCallback {
        @Override
        public void onLogout() {
            AppLog2.d(TAG, "onLogout");
            onUserLogout();
        }

        @Override
        public void onRefresh() {
            AppLog2.d(TAG, "onRefresh");
            reloadUserData();
        }

        @Override
        public void loginComplete(LoginResponse result) {
            // Only a successful login reloads data. Any other status is ignored.
            if (LoginResponse.LoginStatus.LOGIN_SUCCESS == result.getLoginResponseStatus()) {
                AppLog2.d(TAG, "loginComplete success!");
                reloadUserData();
            }
        }
    }

    /**
     * 重新加载用户数据
     */
    public abstract void reloadUserData();

    public abstract void onUserLogout();

    /**
     * When no fragment is available, nothing is committed and null is returned. Otherwise the
     * fragment replaces whatever the container holds, tagged with TAG. Because
     * commitAllowingStateLoss is used, the change can be lost if the activity state was already
     * saved.
     */
    public Fragment showVipOpColumnsFragment(@IdRes int containerId) {
        Fragment fragment = VipOpColumnsUtils.getVipOPColumnsFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, fragment, TAG)
                    .commitAllowingStateLoss();
        }
        return fragment;
    }
}
