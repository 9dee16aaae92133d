/*
 * Base component that runs the parent's activation and then logs it; it registers no services.
 */
package com.huawei.reader.common.content.impl;

import unnamed.ComponentInfo;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 提供内容的基类工程组件
 */
public class BaseContentComponent extends ComponentInfo {
    public static final String TAG = "Content_BaseContentComponent";

    @Override
    public void onActive() {
        super.onActive();
        Logger.i(TAG, "onActive");
    }

    @Override
    public void onRegisterServices() {
    }
}
