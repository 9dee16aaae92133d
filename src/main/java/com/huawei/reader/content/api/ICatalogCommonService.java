package com.huawei.reader.content.api;

import com.huawei.reader.hrwidget.activity.BaseActivity;

import unnamed.BaseService;

/**
 *
 * 目录公用接口
 */
public interface ICatalogCommonService extends BaseService {

    /**
     * 尝试显示提示
     *
     * @param activity 调用方当前页面的activity
     * @param fromType 来源类型
     */
    void tryShowWatchTips(BaseActivity activity, int fromType);

    /**
     * 加载目录相应的tab页
     */
    void loadTabCatalogData();
}
