/*
 * Carries catalog data for one page: a Catalog, its tab list and its item list, plus a paging
 * flag. HAS_NEXT_PAGE gives the flag's value when a further page exists, so callers compare
 * hasNextPage against it. An unset hasNextPage is 0 and means there is no next page.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Catalog;

import java.util.List;

import unnamed.CatalogItem;
import unnamed.TabItem3;

/**
 * 获取分类信息响应类
 */
public class GetCatalogInfoResp extends BaseCloudRESTfulResp {

    /**
     * 有下一页的标识值
     *
     */
    public static final int HAS_NEXT_PAGE = 1;

    /**
     * 是否有下一页
     * <p>
     * 1 有下一页
     */
    public int hasNextPage;

    /**
     * A single Catalog object, set independently of tabList and catalogList; nothing here keeps
     * the three consistent with each other.
     */
    public Catalog catalog;

    /**
     * 分类tab列表
     *
     */
    public List<TabItem3> tabList;

    /**
     * 分类列表
     *
     */
    public List<CatalogItem> catalogList;

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public List<TabItem3> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabItem3> tabList) {
        this.tabList = tabList;
    }

    public List<CatalogItem> getCatalogList() {
        return this.catalogList;
    }

    public void setCatalogList(List<CatalogItem> catalogList) {
        this.catalogList = catalogList;
    }
}
