package com.huawei.reader.content.api;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;

import unnamed.BaseService;

/**
 * 获取查询bean
 *
 */
public interface ISearchQueryService extends BaseService {

    /**
     * 获取SearchQuery的信息
     * @param keyword 次关键词
     */
    SearchQuery getSearchQuery(@NonNull String keyword);
}
