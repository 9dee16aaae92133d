package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 打开设置页，对其他模块提供能力。
 *
 */
public interface ISettingsService extends BaseService {
    /**
     * 打开设置页面
     *
     * @param context 上下文
     */
    void launchSettingsActivity(Context context);
}
