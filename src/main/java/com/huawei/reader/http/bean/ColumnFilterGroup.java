/*
 * Holds a column's second-level filter: a numeric id, spId, the category it belongs to and a list
 * of ThemeFilterGroup entries, with plain getters and setters and no other logic.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 二级分类过滤器
 */
public class ColumnFilterGroup extends CustomFieldHolder {
    /**
     * Primitive long, so a missing id reads as 0 instead of null.
     */
    public long filterGroupId;

    public String spId;

    public String categoryId;

    public String categoryName;

    /**
     * May be null, as nothing here initialises it; check before iterating.
     */
    public List<ThemeFilterGroup> themeFilterGroups;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getFilterGroupId() {
        return filterGroupId;
    }

    public String getSpId() {
        return spId;
    }

    public List<ThemeFilterGroup> getThemeFilterGroups() {
        return themeFilterGroups;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFilterGroupId(long filterGroupId) {
        this.filterGroupId = filterGroupId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setThemeFilterGroups(List<ThemeFilterGroup> themeFilterGroups) {
        this.themeFilterGroups = themeFilterGroups;
    }
}
