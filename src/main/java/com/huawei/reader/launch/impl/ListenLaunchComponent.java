/*
 * Launch component for the listening app. It registers the same two launch services as
 * LaunchComponent and also binds ITermsService to TermsServiceImpl.
 */
package com.huawei.reader.launch.impl;

import com.huawei.reader.launch.api.IOpenAbilityService;
import com.huawei.reader.launch.api.LaunchService;
import com.huawei.reader.launch.api.ITermsService;

import com.huawei.xcom.scheduler.BaseComponent;
import unnamed.TermsServiceImpl;
import unnamed.LaunchServiceImpl;
import unnamed.OpenAbilityServiceImpl;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 听书启动组件类
 */
public class ListenLaunchComponent extends BaseComponent {
    public static final String TAG = "Launch_ListenLaunchComponent";

    @Override
    public void onActive() {
        super.onActive();
        Logger.i(TAG, "onActive");
    }

    @Override
    public void onRegisterServices() {
        Logger.i(TAG, "register services of LaunchComponent.");
        registerService(LaunchService.class, LaunchServiceImpl.class);
        registerService(IOpenAbilityService.class, OpenAbilityServiceImpl.class);
        // The terms service binding is the one registration this component adds over
        // LaunchComponent.
        registerService(ITermsService.class, TermsServiceImpl.class);
    }
}
