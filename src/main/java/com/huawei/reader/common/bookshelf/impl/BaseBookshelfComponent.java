/*
 * Bookshelf component that logs each activation after the parent's onActive has run, and registers
 * no services of its own.
 */
package com.huawei.reader.common.bookshelf.impl;

import unnamed.ComponentInfo;
import unnamed.AppLog2;

public class BaseBookshelfComponent extends ComponentInfo {
    public static final String TAG = "Bookshelf_BaseBookshelfComponent";

    @Override
    public void onActive() {
        super.onActive();
        AppLog2.info3(TAG, "onActive");
    }

    @Override
    public void onRegisterServices() {
    }
}
