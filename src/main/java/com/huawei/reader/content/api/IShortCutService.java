/*
 * Declares a registrable service with two calls: set up shortcuts, and add or refresh one for a
 * book id.
 */
package com.huawei.reader.content.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 服务接口 列表动态桌面图标服务
 */
public interface IShortCutService extends BaseService {
    void addAndUpdateDynamicShortCut(Context context, String bookId);

    void initShortCut(Context context);
}
