/*
 * One chosen filter in a search request: a dimension type string and the selected item values as
 * strings, stored and returned as given.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 传给服务端筛选的过滤条件实体类
 */
public class SelectedFilterDimension extends CustomFieldHolder {
    /**
     * 筛选项分类
     */
    public String dimensionType;

    /**
     * 筛选项|筛选值
     */
    public List<String> itemValues;

    public String getDimensionType() {
        return dimensionType;
    }

    public List<String> getItemValues() {
        return itemValues;
    }

    public void setDimensionType(String dimensionType1) {
        this.dimensionType = dimensionType1;
    }

    public void setItemValues(List<String> itemValues1) {
        this.itemValues = itemValues1;
    }
}
