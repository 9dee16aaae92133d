package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 拉起观看历史界面
 *
 */
public interface IPlayHistoryUIService extends BaseService {
    /**
     * 拉起观看历史界面。
     *
     * @param context 上下文
     */
    void launchPlayHistoryActivity(Context context);
}
