package com.huawei.reader.bookshelf.api;

import unnamed.BaseService;

/**
 * interface to obtain book purchase Information
 */
public interface IReaderAutoBuyService extends BaseService {
    /**
     * query auto order status
     *
     * @param chapterId - the id to query
     * @return - auto order status
     */
    boolean queryAutoOrder(String chapterId);

    /**
     * update the autoOrder state for the bookId and next chapterInfo
     *
     * @param bookId - the id of the book to update
     * @param nextChapterId - the next id of chapterInfo
     * @param isAutoOrder - if auto order
     * @return - result of the update
     */
    boolean updateAutoOrder(String bookId, String nextChapterId, boolean isAutoOrder);
}
