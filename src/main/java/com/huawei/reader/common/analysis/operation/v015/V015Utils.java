package com.huawei.reader.common.analysis.operation.v015;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.MonitorBIAPI;

public class V015Utils {
    /**
     * @param schKey        搜索词
     * @param category      结果分类
     * @param schResultId   结果Id
     * @param schResultName 结果名称
     * @param schResultType 结果类型
     * @param schResultIndex 排序
     * @param schSource  结果来源
     */
    public static void report(@NonNull String schKey, @NonNull V015SearchResultCategory category, @NonNull String schResultId,
                              @NonNull String schResultName,@Nullable String schResultType,int schResultIndex,@NonNull V015ResultSource schSource ) {
        V015Event v015Event = new V015Event();
        v015Event.setSchKey(schKey);
        // getCategory() is called directly, so a null category throws before anything is reported.
        v015Event.setSchRsltCategory(category.getCategory());
        v015Event.setSchRsltId(schResultId);
        v015Event.setSchRsltName(schResultName);
        v015Event.setSchRsltType(schResultType);
        /* 搜索结果曝光索引，从1开始计数 */
        v015Event.setSchRsltIndex(String.valueOf(schResultIndex + 1));
        v015Event.setSchSrc(schSource.getSource());
        MonitorBIAPI.onReportV015SearchResult(v015Event);
    }

    /**
     * 上报搜索结果
     * @param schKey 搜索词
     * @param schResultId 结果Id
     * @param schResultName 结果名称
     * @param schResultType 结果类型
     * @param schResultIndex 排序
     */
    public static void report4SearchResultBook(@NonNull String schKey, @NonNull String schResultId,@NonNull String schResultName,@Nullable String schResultType , int schResultIndex){
        // Fixes category BOOK (code 1) and source SEARCH_RESULT_PAGE (code 2); pass the same
        // 0-based index as report.
        V015Utils.report(schKey,V015SearchResultCategory.BOOK,schResultId,schResultName,schResultType,schResultIndex, V015ResultSource.SEARCH_RESULT_PAGE);
    }
}
