/*
 * Component that binds LaunchService and IOpenAbilityService to their implementation classes when
 * the scheduler calls onRegisterServices. onActive runs the base behaviour and then logs.
 */
package com.huawei.reader.launch.impl;

import com.huawei.reader.launch.api.IOpenAbilityService;
import com.huawei.reader.launch.api.LaunchService;

import com.huawei.xcom.scheduler.BaseComponent;
import unnamed.LaunchServiceImpl;
import unnamed.OpenAbilityServiceImpl;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 启动组件类，注册启动相关服务
 */
public class LaunchComponent extends BaseComponent {
    public static final String TAG = "Launch_LaunchComponent";

    @Override
    public void onActive() {
        super.onActive();
        Logger.i(TAG, "onActive");
    }

    @Override
    public void onRegisterServices() {
        Logger.i(TAG, "register services of LaunchComponent.");
        // Each call maps an interface to the class that implements it.
        registerService(LaunchService.class, LaunchServiceImpl.class);
        registerService(IOpenAbilityService.class, OpenAbilityServiceImpl.class);
    }
}
