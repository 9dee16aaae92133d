package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 仅供穿戴设备使用
 *
 */
public interface IUserWearService extends BaseService {
    /**
     * 拉起穿戴读小宝页面。
     *
     * @param context 上下文
     */
    void launchWearBabyReadActivity(Context context);

    /**
     * 拉起穿戴登录状态页面。
     *
     * @param context 上下文
     */
    void launchWearPersonalCenterActivity(Context context);
}
