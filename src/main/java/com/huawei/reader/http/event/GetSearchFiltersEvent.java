/*
 * Request input for listing search filter options, scoped by a category ID and a theme filter ID,
 * both null until set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取搜索筛选项列表入参
 */
public class GetSearchFiltersEvent extends BaseInnerEvent {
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
     * Setters store the value as given, so passing null clears a previously set ID.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
