package com.huawei.reader.purchase.api;

import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;

/**
 * 查询书籍购买状态
 *
 */
public interface IGetUserBookRightCallBack {
    // 成功
    String SUCCESSED = "0";

    // 其他错误
    String OTHER_ERR = "-1";

    /**
     * 获取用户购买书籍权益状态结果返回
     *
     * @param event event
     * @param userBookRight userBookRight
     * @param errCode 错误码
     */
    void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String errCode);
}
