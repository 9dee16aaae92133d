package com.huawei.reader.content.search;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.BaseService;
import unnamed.SearchView2;

/**
 * Callers must pass a non-null context; the boolean selects the history-free variant.
 */
public interface ISearchService extends BaseService {

    /**
     * 获取搜索页面
     *
     * @param context 上下文
     * @param simpleSearch 是否不带历史记录的简单搜索
     * @return SearchView2
     */
    SearchView2 getSearchResultView(@NonNull Context context, boolean simpleSearch);
}
