package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 隐私政策相关接口
 *
 */
public interface IAboutService extends BaseService {

    /**
     * 打开关于页面
     *
     * @param context 上下文，不允许为空
     */
    void launchAboutActivity(Context context);
}
