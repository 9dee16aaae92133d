/*
 * Wraps the list of filter dimensions for the search page, storing and returning the list as
 * given, without a copy.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 搜索页筛选分组的实体类
 */
public class SearchPageFilterGroup extends CustomFieldHolder {
    /**
     * filterDimension
     */
    public List<FilterDimension> filterDimension;

    public List<FilterDimension> getFilterDimension() {
        return filterDimension;
    }

    public void setFilterDimension(List<FilterDimension> filterDimension1) {
        this.filterDimension = filterDimension1;
    }
}
