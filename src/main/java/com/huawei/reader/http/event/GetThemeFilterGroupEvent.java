/*
 * Request input for the theme page's filter options, carrying the same category ID and theme
 * filter ID pair as the search filter request.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取主题页筛选项入参
 */
public class GetThemeFilterGroupEvent extends BaseInnerEvent {
    /**
     * 分类id
     */
    public String categoryId;

    /**
     * 主题筛选id
     */
    public String themeId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getThemeId() {
        return themeId;
    }

    /**
     * Both IDs are null until set, and the setters accept null.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
