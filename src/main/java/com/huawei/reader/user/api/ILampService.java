package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 喇叭活动相关
 *
 */
public interface ILampService extends BaseService {

    /**
     * 打开活动页
     * @param context context
     */
    void launchPromotionsListActivity(Context context);
}
