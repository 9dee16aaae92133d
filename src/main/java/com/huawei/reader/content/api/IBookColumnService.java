package com.huawei.reader.content.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 书籍专栏服务接口
 *
 */
public interface IBookColumnService extends BaseService {
    /**
     * 跳转书籍专栏逻辑层的接口
     *
     * @param context context
     * @param subColumnTitle subColumnTitle
     * @param subColumnId subColumnId
     */
    void launchBookColumnMoreActivity(Context context, String subColumnTitle, String subColumnId);
    /**
     * 启动读者推荐更多页面
     *
     * @param context 当前页面context
     * @param bookType 数据类型
     */
    void launchRecommendBookMoreActivity(Context context, int bookType);
    /**
     * 启动最近阅读更多页面
     *
     * @param context 当前页面context
     * @param bookType 数据类型
     */
    void launchPreviewHistoryMoreActivity(Context context, int bookType);
}
