package com.huawei.reader.bookshelf.api;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.BaseService;

/**
 * Read set interface
 */
public interface IReaderSettingService extends BaseService {

    /**
     * Enter the ReaderSettingActivity
     *
     * @param context context
     */
    void launchReaderSettingActivity(@NonNull Context context);

    /**
     * Determine if there is a menu display
     *
     * @return boolean
     */
    boolean hasMainMenuShow();

    /**
     * Check if the directory is displayed
     *
     * @return boolean
     */
    boolean hasChapterMenuShow();

    /**
     * Ignore the try read
     */
    void ignoreTryRead();

    /**
     * Close the navigation bar
     */
    void closeNavigationBar();

    /**
     * Delete the note by serverId
     *
     * @param chapterId - server id
     */
    void deleteNoteByServerId(String chapterId);

    /**
     * Update the tip status
     *
     * @param bookId book id
     * @param isShow whether to show
     */
    void updateTipStatus(String bookId, boolean isShow);

    /**
     * Set the night mode
     */
    void setNightMode(boolean switchMode);

    /**
     * Notify to close the TTS
     */
    void notifyCloseTTS();

    /**
     * Whether to access the reading environment
     *
     * @return boolean
     */
    boolean isFromReader();

    /**
     * Whether full screen is displayed
     *
     * @return boolean
     */
    boolean isFullScreen();

    /**
     * Whether to modify the status of the update pop-up notification
     *
     * @param bookId The ID of the book or magazine
     * @return boolean
     */
    boolean isUpdateDownloadTip(String bookId);
}
