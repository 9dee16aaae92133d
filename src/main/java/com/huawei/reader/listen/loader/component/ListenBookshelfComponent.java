/*
 * Bookshelf component for the listening SDK that keeps all registrations of
 * BaseBookshelfComponent2 and adds BookShelfAdapter as the IAddToBookshelfService implementation.
 */
package com.huawei.reader.listen.loader.component;

import com.huawei.reader.bookshelf.BaseBookshelfComponent2;
import com.huawei.reader.bookshelf.api.IAddToBookshelfService;

import unnamed.BookShelfAdapter;
import unnamed.AppLog2;

/**
 * 听书书架组件。
 *
 */
public class ListenBookshelfComponent extends BaseBookshelfComponent2 {
    public static final String TAG = "ListenSDK_ListenBookshelfComponent";

    @Override
    public void onRegisterServices() {
        AppLog2.i(TAG, "onRegisterServices");
        // The base registrations run first, and the adapter is added after them.
        super.onRegisterServices();
        registerService(IAddToBookshelfService.class, BookShelfAdapter.class);
    }
}
