/*
 * Extends the shared launch component so that, when the component framework activates it, it logs
 * that activation, and when services are registered it binds four more service interfaces (open
 * ability, Ali push, green push and login) to their implementation classes.
 */
package com.huawei.reader.launch.impl;

import com.huawei.reader.common.account.ILoginService;
import com.huawei.reader.common.launch.impl.BaseLaunchComponent;
import com.huawei.reader.common.push.IAliPushService;
import com.huawei.reader.launch.api.IGreenPushService;
import com.huawei.reader.launch.api.IOpenAbilityService;

import unnamed.AliPushServiceImpl;
import unnamed.AppLog2;
import unnamed.OpenAbilityServiceImpl;
import unnamed.ScreenPushService;
import unnamed.TermsLoginService;

/**
 * BaseLaunchComponent2
 */
public class BaseLaunchComponent2 extends BaseLaunchComponent {
    public static final String TAG = "Launch_BaseLaunchComponent2";

    @Override
    public void onActive() {
        super.onActive();
        AppLog2.info3(TAG, "onActive");
    }

    @Override
    public void onRegisterServices() {
        // The parent's registrations run first through super, so the four bindings below are added
        // on top of them rather than in place of them.
        super.onRegisterServices();
        registerService(IOpenAbilityService.class, OpenAbilityServiceImpl.class);
        registerService(IAliPushService.class, AliPushServiceImpl.class);
        registerService(IGreenPushService.class, ScreenPushService.class);
        registerService(ILoginService.class, TermsLoginService.class);
    }
}
