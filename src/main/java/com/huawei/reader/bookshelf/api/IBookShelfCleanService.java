package com.huawei.reader.bookshelf.api;

import androidx.annotation.Nullable;

import unnamed.BaseService;

/**
 * Bookshelf Interface of the purge module
 */
public interface IBookShelfCleanService extends BaseService {
    /**
     * Callback interface for the end of the purge
     */
    interface CleanFinishedListener {
        /**
         * Called once the bookshelf purge ends. cleanBookShelfData accepts a null listener, so a
         * caller that passes none gets no notice of completion.
         */
        void onCleanFinished();
    }

    /**
     * Purge the bookshelf cache
     * 
     * @param listener listener
     */
    void cleanBookShelfData(@Nullable CleanFinishedListener listener);

    /**
     * Clean up on logout
     */
    void cleanOnLogout();

    /**
     * Delete the entire epub file
     *
     * @param bookId book id
     */
    void deleteWholeEpub(String bookId);

    /**
     * Switch from full epub to single epub
     *
     * @param bookId book id
     */
    void changeWholeEpubToSingleEpub(String bookId);
}
