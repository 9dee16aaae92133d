package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 登录相关的跳转
 *
 */
public interface IPersonalCenterService extends BaseService {
    /**
     * 拉起登录页面
     *
     * @param context context
     */
    void launchPersonalCenterActivity(Context context);

    /**
     * 拉起个人中心评论页面
     *
     * @param context context
     */
    void launchPersonalComments(Context context);
}
