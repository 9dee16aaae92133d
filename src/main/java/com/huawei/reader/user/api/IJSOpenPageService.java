package com.huawei.reader.user.api;

import android.app.Activity;

import unnamed.BaseService;

/**
 * HRCA启动页面
 *
 */
public interface IJSOpenPageService extends BaseService {
    /**
     * 通过字符串id 启动特定的界面。
     *
     * @param context 上下文
     * @param pageId 特定界面的id。
     */
    void openPageById(Activity context, String pageId);
}
