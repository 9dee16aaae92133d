package com.huawei.reader.content.api;

import android.content.Context;

import com.huawei.reader.content.entity.RankingParam;

import unnamed.BaseService;
import unnamed.CategoryFilterInfo;
import unnamed.SearchHintInfo;

/**
 * Launches content pages. Only the category and ranking launchers return a boolean result; the
 * search overloads return nothing.
 */
public interface IContentLaunchService extends BaseService {

    /**
     * 跳转分类筛选页面接口
     * @param context 当前界面上下文
     * @param info 分类筛选页面跳转bean
     */
    boolean launchCategoryActivity(Context context,CategoryFilterInfo info);


    /**
     * 跳转排行榜页面的接口
     * @param context 当前界面上下文
     * @param tab 排行榜跳转当前所在的tab info
     */
    boolean launchRankingActivity(Context context, RankingParam tab);

    /**
     * 跳转搜索内容的接口
     * @param context 当前界面上下文
     * @param keyword 关键词
     */
    void launchSearchContentActivity(Context context, String keyword);

    /**
     * 跳转搜索内容的接口
     *  @param context 当前界面上下文
     *  @param searchHintInfo 搜索的关键词
     * */
    void launchSearchContentActivity(Context context, SearchHintInfo searchHintInfo);

    /**
     * 跳转搜索内容的接口，带场景
     * @param context 当前界面上下文
     * @param searchHintInfo 搜索的关键词
     * @param scene 场景
     */
    void launchSearchContentActivity(Context context, SearchHintInfo searchHintInfo, int scene);

    /**
     *
     * 当前场景下的页面无内容时的类型
     * @return 无内容的type
     */
    int getNoContentRes();
}
