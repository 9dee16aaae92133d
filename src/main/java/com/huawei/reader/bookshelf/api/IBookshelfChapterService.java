package com.huawei.reader.bookshelf.api;

import androidx.annotation.NonNull;

import unnamed.BaseService;
import unnamed.ChapterCallbacks2.ChapterListCallback;

/**
 * bookshelf chapter interface
 */
public interface IBookshelfChapterService extends BaseService {

    /**
     * Click on the cached chapter of the shelf
     */
    void onClickBookshelfCacheChapter();

    /**
     * Updates all chapter details for the book ID
     *
     * @param bookId - Book id to be updated.
     */
    void updateAllChapterByBookId(String bookId);

    /**
     * Query all chapters of the book ordered by chapter index ascending
     *
     * @param bookId - queries the bookId of the book
     * @param panel query book chapter info callback
     */
    void queryAllByBookIdWithChapterIndexAsc(@NonNull String bookId, @NonNull ChapterListCallback panel);
}
