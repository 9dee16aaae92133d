/*
 * Returns a list of catalog items as CatalogItem entries. The getter and setter pass the list
 * reference through with no copy and no null handling.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.CatalogItem;

/**
 * 分类列表请求响应类
 */
public class GetCatalogListResp extends BaseCloudRESTfulResp {
    /**
     * 分类列表
     */
    public List<CatalogItem> catalogList;

    public List<CatalogItem> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<CatalogItem> catalogList) {
        this.catalogList = catalogList;
    }
}
