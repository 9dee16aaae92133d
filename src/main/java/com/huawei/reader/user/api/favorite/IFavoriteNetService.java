/*
 * Declares a scheduler service for a user's collection of books. It fetches the collection through
 * a callback, with or without cache, adds and cancels entries singly or in bulk, and offers two
 * synchronous favorite checks by book id.
 */
package com.huawei.reader.user.api.favorite;

import com.huawei.reader.http.bean.BookInfo;

import java.util.List;

import unnamed.BookInfoCallback;
import com.huawei.xcom.scheduler.IService;

public interface IFavoriteNetService extends IService {
    void getCollections(BookInfoCallback bookInfoCallback);

    void getCollectionsWithCache(BookInfoCallback bookInfoCallback);

    void addCollection(BookInfo bookInfo);

    void cancelCollection(BookInfo bookInfo);

    void cancelCollections(List<BookInfo> bookInfoList);

    boolean isFavorite(String bookId);

    boolean isFavoriteWithoutSync(String bookId);
}
