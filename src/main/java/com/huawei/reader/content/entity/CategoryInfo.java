/*
 * Holds the tab, catalog and theme ids and names for a category as a Serializable bean. Each
 * getter turns a null field into an empty string, so callers that go through the getters never get
 * null. The public fields can still be read directly, and then they may be null.
 */
package com.huawei.reader.content.entity;

import java.io.Serializable;

/**
 * 分类信息
 *
 */
public class CategoryInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     * Changing it makes older serialized data fail to deserialize.
     */
    public static final long serialVersionUID = 131568131142321735L;
    public String tabId;
    public String catalogId;
    public String themeId;
    public String tabName;
    public String catalogName;
    public String themeName;

    public String getTabId() {
        return tabId == null ? "" : tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getCatalogId() {
        return catalogId == null ? "" : catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getThemeId() {
        return themeId == null ? "" : themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getTabName() {
        return tabName == null ? "" : tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getCatalogName() {
        return catalogName == null ? "" : catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getThemeName() {
        return themeName == null ? "" : themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
