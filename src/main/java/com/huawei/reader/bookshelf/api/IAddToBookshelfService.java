package com.huawei.reader.bookshelf.api;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.http.bean.BookInfo;

import unnamed.BaseService;
import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;
import unnamed.BookshelfCallbacks.BookshelfListCallback;

/**
 * This interface used to implements add book or magazines to bookshelf
 */
public interface IAddToBookshelfService extends BaseService {

    /**
     * add book or magazines to bookshelf and sync to database
     *
     * @param bookshelfParams the params which used to add book to bookshelf<br>
     *                        {@link BookshelfParams BookshelfParams}
     */
    void addToBookShelf(BookshelfParams bookshelfParams);

    /**
     * add a batch of books or magazines to bookshelf and sync to database
     *
     * @param bookshelfParams the params which used to add book to bookshelf<br>
     *                        {@link BookshelfParams BookshelfParams}
     */
    void batchAddToBookshelf(BookshelfParams bookshelfParams);

    /**
     * delete single book from bookshelf and delete books database
     *
     * @param bookInfo book needed to delete from bookshelf<br>
     *                 {@link BookInfo BookInfo}
     * @param callback callback of delete book<br>
     *                 {@link BookshelfListCallback BookshelfListCallback}
     */
    void deleteSingleBook(BookInfo bookInfo, BookshelfListCallback callback);

    /**
     * check book is or not in bookshelf
     *
     * @param bookInfo  book needed to check in bookshelf
     * @param callback  result callback<br>
     *                  {@link BookshelfListCallback BookshelfListCallback}
     */
    void isInBookShelf(BookInfo bookInfo, BookshelfListCallback callback);

    /**
     * Try open to put the book on the shelf
     *
     * @param bookId      Book id to add to shelf
     * @param chapterId   Chapter id
     * @param callback    add shelf result callback<br>
     *                    {@link BookshelfListCallback BookshelfListCallback}
     */
    void tryOpenBook(@NonNull String bookId, @NonNull String chapterId,
                     @NonNull BookshelfListCallback callback);

    /**
     * update format quality of book
     *
     * @param bookId         id of book
     * @param itemOnSaleType quality value
     */
    void updateBookFormatQuality(String bookId, int itemOnSaleType);

    /**
     * update bookshelf entity to first
     *
     * @param bookInfo book info
     * @param panel    callback
     */
    void updateBookshelfEntityToFirst(@NonNull BookshelfEntity bookInfo, BookshelfEntityCallback panel);

    /**
     * update bookshelf entity to first
     *
     * @param bookId book id
     * @param panel  callback
     */
    void updateBookshelfEntityToFirst(@NonNull String bookId, BookshelfEntityCallback panel);

    /**
     * update bookshelf entity to first
     *
     * @param bookId   book id
     * @param isToFirst is to first
     * @param panel    callback
     */
    void updateBookshelfEntityToFirst(@NonNull String bookId, boolean isToFirst,
                                      BookshelfEntityCallback panel);

    /**
     * update read progress
     *
     * @param bookId    book id
     * @param chapterId chapter id
     * @param progress  progress
     * @param panel     callback
     */
    void updateReadProgress(@NonNull String bookId, @NonNull String chapterId, String progress,
                            @NonNull BookshelfEntityCallback panel);

    /**
     * update a single book of the bookshelf
     *
     * @param bookshelfEntity the params which used to add book to bookshelf<br>
     *                        {@link BookshelfEntity BookshelfEntity}
     */
    void updateSingleBook(@NonNull BookshelfEntity bookshelfEntity);

    /**
     * update a single book of the bookshelf
     *
     * @param bookshelfEntity the params which used to add book to bookshelf<br>
     *                        {@link BookshelfEntity BookshelfEntity}
     * @param panel           callback
     */
    void updateSingleBook(@NonNull BookshelfEntity bookshelfEntity, BookshelfEntityCallback panel);

    /**
     * query book in bookshelf
     *
     * @param bookId   book id
     * @param callback query result callback<br>
     *                 {@link BookshelfListCallback BookshelfListCallback}
     */
    void queryBookshelfEntityIsInBookshelf(@NonNull String bookId, @NonNull BookshelfListCallback callback);
}
