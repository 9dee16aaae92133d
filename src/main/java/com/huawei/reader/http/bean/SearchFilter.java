/*
 * Serializable set of search criteria: a book type code, a category ID with its name, a theme ID
 * with its name, a partner ID and a list of filter items, each reachable through a plain getter
 * and setter.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.BaseBean;

public class SearchFilter extends BaseBean implements Serializable {
    public static final long serialVersionUID = -7332418130353286292L;

    /**
     * 书类型
     */
    public int bookType;

    /**
     * 书籍分类
     */
    public String categoryId;

    /**
     * categoryId对应分类名称
     */
    public String categoryName;

    /**
     * 搜索过滤项的集合
     */
    public List<SearchFilterItem> searchFilterItems;

    /**
     * 伙伴id
     */
    public String spId;

    /**
     * themeId and themeName form a second ID and name pair like the category pair; they are set
     * independently, so one can be present without the other.
     */
    public String themeId;

    public String themeName;

    public int getBookType() {
        return bookType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list reference, or null if it was never set; changes the caller makes to
     * it change this filter.
     */
    public List<SearchFilterItem> getSearchFilterItems() {
        return searchFilterItems;
    }

    public String getSpId() {
        return spId;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSearchFilterItems(List<SearchFilterItem> searchFilterItems) {
        this.searchFilterItems = searchFilterItems;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
