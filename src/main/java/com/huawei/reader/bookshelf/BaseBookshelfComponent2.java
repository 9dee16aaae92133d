/*
 * Extends the base bookshelf component so that activation also copies e-book cache data from the
 * old cache database until it is marked synced. It also registers the local add-to-bookshelf and
 * reader-open service implementations.
 */
package com.huawei.reader.bookshelf;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.common.bookshelf.impl.BaseBookshelfComponent;

import unnamed.LocalAddToBookshelfService;
import unnamed.ReaderOpenServiceImpl;
import unnamed.EBookCacheUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class BaseBookshelfComponent2 extends BaseBookshelfComponent {
    public static final String TAG = "Bookshelf_BaseBookshelfComponent2";

    @Override
    public void onActive() {
        super.onActive();
        Logger.i(TAG, "onActive");
        boolean isSyncedOldEBookCache = EBookCacheUtils.isSyncedOldEBookCache();
        Logger.i(TAG, "onActive isSyncedOldEBookCache:" + isSyncedOldEBookCache);
        // The copy runs on each activation until isSyncedOldEBookCache reports true.
        if (!isSyncedOldEBookCache) {
            Logger.i(TAG, "onActive to saveEBookCacheFromOldCacheDB");
            EBookCacheUtils.saveEBookCacheFromOldCacheDB();
        }
    }

    @Override
    public void onRegisterServices() {
        // Base services are registered first, then the two implementations are bound to their
        // interfaces.
        super.onRegisterServices();
        registerService(IAddToBookshelfService.class, LocalAddToBookshelfService.class);
        registerService(IReaderOpenService.class, ReaderOpenServiceImpl.class);
    }
}
