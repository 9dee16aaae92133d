package com.huawei.reader.content.api;

import com.huawei.reader.http.bean.BookInfo;

import unnamed.BaseService;
import unnamed.BookInfoCallback;
import unnamed.BookUpdateInfo;

/**
 * 获取作品信息
 *
 */
public interface IBookInfoService extends BaseService {
    /**
     * 获取书籍信息
     *
     * @param bookId   bookId
     * @param callback callback 书籍信息接收接口
     * @param useCache 使用缓存，false表示只调用网络拉取最新数据
     */
    void getBookInfo(String bookId, BookInfoCallback callback, boolean useCache);

    /**
     * 从缓存中获取BookInfo
     *
     * @param bookId bookId
     * @return BookInfo
     */
    BookInfo getBookInfoFromCache(String bookId);

    /**
     * 重置BookInfo缓存
     *
     * @param updateInfo BookUpdateInfo
     */
    void resetBookInfoCache(BookUpdateInfo updateInfo);
}
