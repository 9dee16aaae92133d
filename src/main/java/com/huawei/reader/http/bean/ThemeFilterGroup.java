/*
 * Describes one theme entry with its category, a single cover plus a list of covers, a hot flag
 * and a list of FilterDimension entries. All fields are public with getters and setters and no
 * logic of their own.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;

public class ThemeFilterGroup extends CustomFieldHolder {
    /**
     * The hotFlag value that matches this constant is 1; an unset hotFlag reads 0 and does not
     * match it.
     */
    public static final int IS_HOT_TRUE = 1;

    public String themeId;

    public String themeName;

    public String categoryId;

    public String categoryName;

    /**
     * coverUrl holds one AdDisplayConfig and coverUrlList a separate list; setting one never
     * touches the other.
     */
    public AdDisplayConfig coverUrl;

    public List<AdDisplayConfig> coverUrlList;

    public int hotFlag;

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public AdDisplayConfig getCoverUrl() {
        return this.coverUrl;
    }

    public List<AdDisplayConfig> getCoverUrlList() {
        return this.coverUrlList;
    }

    public List<FilterDimension> getFilterDimensions() {
        return this.filterDimensions;
    }

    public int getHotFlag() {
        return this.hotFlag;
    }

    public String getThemeId() {
        return this.themeId;
    }

    public String getThemeName() {
        return this.themeName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCoverUrl(AdDisplayConfig coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverUrlList(List<AdDisplayConfig> coverUrlList) {
        this.coverUrlList = coverUrlList;
    }

    public void setFilterDimensions(List<FilterDimension> filterDimensions) {
        this.filterDimensions = filterDimensions;
    }

    public void setHotFlag(int hotFlag) {
        this.hotFlag = hotFlag;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * Declared after the accessors that use it, which Java allows since field order does not
     * affect methods; it reads null until set.
     */
    public List<FilterDimension> filterDimensions;
}
