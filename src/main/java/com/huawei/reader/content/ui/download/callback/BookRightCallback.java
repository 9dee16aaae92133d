package com.huawei.reader.content.ui.download.callback;

/**
 * Told by the batch download presenter once the user's rights to the book's chapters have been
 * fetched and marked on the chapter list.
 */
public interface BookRightCallback {
    void getBookRightSuccess();
}
