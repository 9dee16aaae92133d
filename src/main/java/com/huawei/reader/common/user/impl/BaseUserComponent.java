/*
 * Registers no services and, when activated, runs the parent activation logic and then logs an
 * activation message under TAG.
 */
package com.huawei.reader.common.user.impl;

import unnamed.AppLog2;
import unnamed.ComponentInfo;

public class BaseUserComponent extends ComponentInfo {
    public static final String TAG = "User_BaseUserComponent";

    @Override
    public void onRegisterServices() {
    }

    @Override
    public void onActive() {
        super.onActive();
        AppLog2.i(TAG, "onActive");
    }
}
