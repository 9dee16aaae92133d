package com.huawei.reader.content.api;

import com.huawei.reader.http.bean.UserBookRight;

import unnamed.BaseService;
import unnamed.RequestCallback4;

/**
 * IUserBookRightService
 *
 */

public interface IUserBookRightService extends BaseService {
    /**
     * 按钮状态参数
     */
    String STATUS_LIMIT_OR_PASS = "status_limit_or_pass";

    /**
     * queryUserBookRightFormServer
     *
     * @param bookId   bookId
     * @param bookType bookType
     * @param from     from
     */
    void queryUserBookRightFormServer(String bookId, String bookType, String from);

    /**
     * 查询书籍状态
     *
     * @param bookId         bookId
     * @param userBookRightRsp userBookRightRsp
     */
    void queryUserPurchaseStatus(final String bookId, RequestCallback4<UserBookRight> userBookRightRsp);

    /**
     * 查询受限制状态
     *
     * @param bookId bookId
     * @param callback CallBack
     */
    void queryBookLimit(String bookId, RequestCallback4<Boolean> callback);
}
