package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 首次下载页面服务。
 *
 */
public interface IDownloadWallService extends BaseService {
    /**
     * 打开首次下载页面。
     *
     * @param context 上下文
     */
    void launchDownloadWallActivity(Context context);
}
