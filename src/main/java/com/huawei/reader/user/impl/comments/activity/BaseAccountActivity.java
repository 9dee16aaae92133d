/*
 * Ties the activity's lifetime to account-change dispatches: onCreate registers it on the main
 * scope and onDestroy unregisters it, so subclasses overriding either must call super. A logout
 * finishes the activity, a refresh only logs, and scrollToTop does nothing here.
 */
package com.huawei.reader.user.impl.comments.activity;

import android.os.Bundle;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;

import unnamed.AccountChangeListener;
import unnamed.ListenerScope;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * @see BaseSwipeBackActivity with account check
 */
public class BaseAccountActivity extends BaseSwipeBackActivity implements AccountChangeListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .register(ListenerScope.MAIN, this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .unregister(this);
    }

    @Override
    public void onLogout()
    {
        Logger.i("User_BaseAccountActivity", "onLogout");
        // Any subclass screen therefore closes when a logout is dispatched while it is alive.
        finish();
    }

    @Override
    public void onRefresh()
    {
        Logger.i("User_BaseAccountActivity", "onRefresh");
    }

    @Override
    public boolean isFitsSystemWindows()
    {
        return false;
    }

    @Override
    public void scrollToTop()
    {
        // nothing to do
    }
}
