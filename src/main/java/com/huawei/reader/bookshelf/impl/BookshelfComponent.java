/*
 * Registers the bookshelf service implementations against their interface types with the component
 * framework and logs when the component becomes active.
 */
package com.huawei.reader.bookshelf.impl;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.IBookshelfChapterService;

import unnamed.AddToBookshelfService;
import com.huawei.xcom.scheduler.BaseComponent;
import unnamed.BookshelfChapterService;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Bookshelf component; registers the bookshelf services.
 */
public class BookshelfComponent extends BaseComponent {

    public static final String TAG = "Bookshelf_BookshelfComponent";

    /**
     * Runs the base activation before logging.
     */
    @Override
    public void onActive() {
        super.onActive();
        Logger.i(TAG, "onActive");
    }

    /**
     * Pairs each service interface with the implementation class that serves it.
     */
    @Override
    public void onRegisterServices() {
        registerService(IAddToBookshelfService.class, AddToBookshelfService.class);
        registerService(IBookshelfChapterService.class, BookshelfChapterService.class);
    }

}
