package com.huawei.reader.content.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 电子书详情跳转服务
 */
public interface IEBookDetailService extends BaseService {
    /**
     * 跳转电子书详情
     *
     * @param activity
     * @param bookId
     * @param payFrom 区分购买入口
     */
    void launchBookDetailActivity(Context activity, String bookId, String payFrom);
}
