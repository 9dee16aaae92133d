package com.huawei.xcom.scheduler;

import unnamed.AppLog2;
import unnamed.BaseService;
import unnamed.ComponentInfo;
import unnamed.ComponentManager;

/**
 * LWC组件实现
 */
public class BaseLWComponent extends ComponentInfo implements BaseService {
    public static final String TAG = "XC:BaseLWComponent";

    @Override
    public void onRegisterServices() {
        // Only proceeds when lwcEntryClass is this component's class or one of its supertypes; otherwise
        // it logs and registers nothing.
        if (!lwcEntryClass.isAssignableFrom(getClass())) {
            AppLog2.e(TAG, "LWC must implement service interface: " + lwcEntryClass.getCanonicalName());
            return;
        }
        ComponentManager.registerService(lwcEntryClass, this);
    }
}
