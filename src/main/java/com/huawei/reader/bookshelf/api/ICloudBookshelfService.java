package com.huawei.reader.bookshelf.api;

import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Bookshelf;
import com.huawei.reader.http.event.DelBookshelfEvent;
import com.huawei.reader.http.response.DelBookshelfResp;

import java.util.List;

import unnamed.BaseService;
import unnamed.InnerEventListener;
import unnamed.UploadCallback;

/**
 * bookshelf interface
 */
public interface ICloudBookshelfService extends BaseService {
    /**
     * Selects which list the book ids passed to queryNeedHideFlag come from, so the hide flag is
     * checked against that list. Pass the value that matches the ids' source.
     */
    enum BookshelfListType {
        /**
         * Books held on the bookshelf itself.
         */
        Bookshelf,
        /**
         * Books taken from the preview records rather than from the shelf.
         */
        PreviewRecord
    }

    /**
     * Update the upload status of the bookshelf
     *
     * @param bookshelfList - book shelf list
     * @param isFull - whether it is full
     * @param panel - transmitting a callback
     */
    void uploadBookShelf(List<Bookshelf> bookshelfList, boolean isFull, UploadCallback panel);

    /**
     * Start syncing cloud books
     */
    void startSyncCloudBooks();

    /**
     * Query the HIDE flag of the bookshelf
     *
     * @param bookIdList - book ids for hidden books
     * @param type BookshelfListType
     */
    void queryNeedHideFlag(List<String> bookIdList, BookshelfListType type);

    /**
     * Delete a bookshelf
     *
     * @param bookInfo book info
     * @param listener delete bookshelf listener
     */
    void deleteSingleBookShelf(BookInfo bookInfo,
        @Nullable InnerEventListener<DelBookshelfEvent, DelBookshelfResp> listener);

    /**
     * Update the HIDE attribute in the bookshelf
     */
    void startUpdateNeedHide();

    /**
     * delete Bookshelf
     *
     * @param bookIdList book id list
     * @param listener delete bookshelf listener
     */
    void deleteBookShelf(List<String> bookIdList,
        @Nullable InnerEventListener<DelBookshelfEvent, DelBookshelfResp> listener);
}
