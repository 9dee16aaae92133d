package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 拉起收藏服务
 *
 */
public interface IFavoriteUIService extends BaseService {
    /**
     * 打开收藏页面
     *
     * @param context Context 上下文
     */
    void lunchFavoriteActivity(Context context);
}
