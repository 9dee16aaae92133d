package com.huawei.reader.user.api;

import com.huawei.reader.http.bean.BookInfo;

import java.util.List;

import unnamed.ResultSuccessListener;
import unnamed.BaseService;

/**
 * 【服务】电子书收藏等接口。
 *
 */
public interface IFavoriteNetService extends BaseService {
    /**
     * 获取收藏列表
     *
     * @param success 成功回调
     */
    void getCollections(ResultSuccessListener success);

    /**
     * 取消收藏单本电子书
     *
     * @param bookInfo bookInfo
     */
    void cancelCollection(BookInfo bookInfo);

    /**
     * 添加收藏到云端（从书籍详情页进入）。
     *
     * @param bookInfo bookInfo
     */
    void addCollection(BookInfo bookInfo);

    /**
     * 查询该书籍是否已经被收藏，如果数据没有同步，该方法的结果会不准确。
     *
     * @param bookId bookId
     */
    boolean isFavoriteWithoutSync(String bookId);

    /**
     * 查询该书籍是否已经被收藏，该方法会重新同步数据。
     *
     * @param bookId bookId
     */
    boolean isFavorite(String bookId);

    /**
     * 删除多本收藏
     *
     * @param operationCollections 一键下载收藏时，执行删除收藏
     */
    void cancelCollections(List<BookInfo> operationCollections);

    /**
     * 拉取收藏页面
     *
     * @param responseCallBack responseCallBack
     */
    void getCollectionsWithCache(ResultSuccessListener responseCallBack);
}
