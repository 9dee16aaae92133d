package com.huawei.reader.http.bean;

import java.util.List;
import unnamed.CustomFieldHolder;

/**
 * 传给服务端的已选主题筛选条件
 */
public class SelectedThemeFilterGroup extends CustomFieldHolder {
    public String categoryId;
    public String categoryName;
    public String themeId;
    public String themeName;
    public List<SelectedFilterDimension> selectedDimension;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public List<SelectedFilterDimension> getSelectedDimension() {
        return selectedDimension;
    }

    public void setSelectedDimension(List<SelectedFilterDimension> selectedDimension) {
        this.selectedDimension = selectedDimension;
    }
}
