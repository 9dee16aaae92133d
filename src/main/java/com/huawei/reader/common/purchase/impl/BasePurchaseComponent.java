/*
 * Purchase component registration: it registers no services, and on activation it runs the base
 * activation first and then logs under its tag.
 */
package com.huawei.reader.common.purchase.impl;

import unnamed.ComponentInfo;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Purchase Component
 */
public class BasePurchaseComponent extends ComponentInfo {
    public static final String TAG = "Purchase_BasePurchaseComponent";

    @Override
    public void onRegisterServices() {
        // 无需注册服务
    }

    @Override
    public void onActive() {
        super.onActive();
        Logger.i(TAG, "onActive");
    }
}
