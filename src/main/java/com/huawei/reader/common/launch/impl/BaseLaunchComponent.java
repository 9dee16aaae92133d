/*
 * Base launch component that registers no services, passes every event unchanged to ComponentInfo,
 * and logs under TAG after the superclass handles activation.
 */
package com.huawei.reader.common.launch.impl;

import java.util.Map;

import unnamed.ComponentInfo;
import unnamed.AppLog2;

public class BaseLaunchComponent extends ComponentInfo {
    public static final String TAG = "Launch_BaseLaunchComponent";

    @Override
    public void onRegisterServices() {

    }

    @Override
    public void onEvent(String eventId, Map<String, Object> data) {
        super.onEvent(eventId, data);
    }


    @Override
    public void onActive() {
        super.onActive();
        AppLog2.i(TAG, "onActive");
    }
}
