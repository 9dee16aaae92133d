/*
 * Service interface through which a caller opens the promotions list page from a given Android
 * context.
 */
package com.huawei.reader.user.api.lamp;

import android.content.Context;

import unnamed.BaseService;

public interface ILampService extends BaseService {

    /**
     * 启动页面：活动页
     *
     * @param context 活动
     */
    void launchPromotionsListActivity(Context context);

}
