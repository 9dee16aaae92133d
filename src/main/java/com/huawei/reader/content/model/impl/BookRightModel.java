package com.huawei.reader.content.model.impl;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;

import unnamed.UserBookRightQuery;

/**
 * The user's right to a book for the content views, through UserBookRightQuery (cache, else server), told to an
 * IGetUserBookRightCallBack with the query's result code.
 */
public final class BookRightModel {
    private static final String TAG = "Content_BookRightModel";

    private static final BookRightModel INSTANCE = new BookRightModel();

    private BookRightModel() {
    }

    public static BookRightModel getInstance() {
        return INSTANCE;
    }

    public void queryUserBookRight(String spId, String spBookId, final IGetUserBookRightCallBack callBack) {
        UserBookRightQuery.getInstance().queryUserBookRight(spId, spBookId, null,
            (event, userBookRight, resultCode) -> callBack.onUserBookRightResult(event, userBookRight, resultCode));
    }

    /**
     * The book name and id only name the book in the log; the right is looked up by its sp ids.
     */
    public void queryUserBookRight(String bookName, String bookId, String spId, String spBookId,
        IGetUserBookRightCallBack callBack) {
        Logger.i(TAG, "queryUserBookRight bookId: " + bookId + ", bookName: " + bookName);
        queryUserBookRight(spId, spBookId, callBack);
    }

    public void queryUserBookRightFormServer(String spId, String spBookId, final IGetUserBookRightCallBack callBack) {
        UserBookRightQuery.getInstance().queryUserBookRightFormServer(spId, spBookId, null,
            (event, userBookRight, resultCode) -> callBack.onUserBookRightResult(event, userBookRight, resultCode));
    }
}
