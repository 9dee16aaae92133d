package com.huawei.reader.bookshelf.api;

import android.app.Activity;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.RecommendColumn;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;

import java.util.List;

import unnamed.BaseService;
import unnamed.BookOpenRequest;
import unnamed.OnFinishCallback;

/**
 * Bookshelves make common interfaces
 */
public interface IBookshelfCommonService extends BaseService {

    /**
     * Format the not found text for the keyword
     *
     * @param keyword keyword
     * @return formatted text
     */
    String formatNotFoundByKeyword(String keyword);

    /**
     * Find all the bookIds in the bookshelf
     *
     * @param callback callback
     */
    void getBookShelfAllBookId(OnFinishCallback callback);

    /**
     * Update the bookshelf entity's exInfo field
     *
     * @param bookId   book id
     * @param exInfo   ex info
     */
    void updateExtraBookInfoJson(String bookId, BookInfo exInfo);

    /**
     * Change the download status of the library
     *
     * @param bookId     book id
     * @param syncStatus sync Status
     */
    void updateBookDownLoadStatus(String bookId, int syncStatus);

    /**
     * Converted from BookShelfEntity to EBookEntity
     *
     * @param bookshelfEntity book shelf entity
     */
    BookOpenRequest convertToEBookEntity(BookshelfEntity bookshelfEntity);

    /**
     * Get the column
     * 
     * @return Column
     */
    Column getColumn();

    /**
     * Get the recommended column information
     * 
     * @return recommend column
     */
    RecommendColumn getRecommendColumn();

    /**
     * Database initialization
     */
    void initBookShelfDB();

    /**
     * book Shelf Online book Download, Batch download
     *
     * @param activity  activity
     * @param bookList  book list
     */
    void batchDownloadBooks(Activity activity, List<BookInfo> bookList);

    /**
     * Cancel the book add download
     */
    void cancelBookAddDownload();

    /**
     * Stop all book add tasks
     */
    void stopAllBookAddTasks();

    /**
     * Update the bookshlfentity status.
     * 
     * @param bookId book id
     * @param updateType update type
     * @param timestamp time stamp
     */
    void updateBookshelfEntity(String bookId, Integer updateType, Long timestamp);
}
