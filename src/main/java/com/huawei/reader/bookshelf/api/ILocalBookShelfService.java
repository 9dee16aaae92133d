package com.huawei.reader.bookshelf.api;

import android.app.Activity;

import unnamed.BaseService;

/**
 * Opens books of the local bookshelf from outside the bookshelf (open-ability links).
 */
public interface ILocalBookShelfService extends BaseService {
    /**
     * Told whether the book could be opened.
     */
    interface OpenCallback {
        void onResult(boolean success, String message);
    }

    /**
     * Opens a local e-book for temporary reading, without adding it to the bookshelf.
     *
     * @param bookId   id of the local book
     * @param callback told the outcome; may be null
     */
    void openLocalTemporaryEBook(Activity activity, String bookId, OpenCallback callback);
}
