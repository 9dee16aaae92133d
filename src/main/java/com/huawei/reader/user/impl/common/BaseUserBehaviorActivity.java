/*
 * Base swipe-back activity for personal-center screens. It subscribes itself to account-change
 * dispatches in MAIN mode between onCreate and onDestroy, closes itself on logout and only logs
 * refreshes. Subclasses that override onCreate or onDestroy must still call super, or the
 * subscription is never made or never removed.
 */
package com.huawei.reader.user.impl.common;

import android.os.Bundle;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;

import unnamed.AppLog2;
import unnamed.DispatchMode;
import unnamed.LogoutRefreshCallback;

/**
 * 个人中心采用基础activity  所有个人中心的activity继承此，专有化处理逻辑在子类中单独处理
 */
public class BaseUserBehaviorActivity extends BaseSwipeBackActivity implements LogoutRefreshCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the registration here stops account-change dispatches reaching a destroyed
        // activity.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this);
    }

    @Override
    public boolean isShowFloatBar() {
        // Screens built on this base hide the float bar.
        return false;
    }

    @Override
    public void onLogout() {
        AppLog2.d("User_BaseUserBehaviorActivity", "onLogout");
        finish();
    }

    @Override
    public void onRefresh() {
        AppLog2.d("User_BaseUserBehaviorActivity", "onRefresh");
    }
}
