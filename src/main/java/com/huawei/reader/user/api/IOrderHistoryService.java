package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 订单历史查询服务相关接口.
 * 当前提供的功能包括：
 *
 * 拉起订单查询界面
 *
 *
 */
public interface IOrderHistoryService extends BaseService {

    /**
     * 书籍拉起类型
     */
    int BOOK_CATEGORY = 1;

    /**
     * 有声书拉起类型
     */
    int AUDIO_BOOK_CATEGORY = 2;

    /**
     * 启动订单界面。
     *
     * @param context 上下文
     * @param bookType 拉起类型
     */
    void launchOrderHistoryActivity(Context context, int bookType,
        boolean isShowTag);
}
