/*
 * Integer search-kind codes, marked OuterVisible: 1 for popular-word search, 2 for keyword search.
 */
package com.huawei.openalliance.ad.constant;

import com.huawei.openalliance.ad.annotations.OuterVisible;

@OuterVisible
public interface SearchType {

    /**
     * 热词搜索
     */
    int POPULARITY = 1;

    /**
     * 搜索关键词
     */
    int KEYWORDS = 2;
}
