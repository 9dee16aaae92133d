/*
 * Returns trending search keywords as a list of SearchHotKey entries, passed through its getter
 * and setter as the same list reference.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.SearchHotKey;

import java.util.List;

/**
 * 获取热搜关键词响应类
 */
public class GetHotKeysResp extends BaseCloudRESTfulResp {

    /**
     * 热搜关键词
     */
    public List<SearchHotKey> searchHotKey;

    public List<SearchHotKey> getSearchHotKey() {
        return searchHotKey;
    }

    public void setSearchHotKey(List<SearchHotKey> searchHotKey) {
        this.searchHotKey = searchHotKey;
    }
}
