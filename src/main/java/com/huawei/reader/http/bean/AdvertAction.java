package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 广告动作: what a click on an advert opens (actionType) and its target (action, ids)
 */
public class AdvertAction extends CustomFieldHolder {
    public String actionType;
    public String action;
    public String bookType;
    public String columnId;
    public String tabId;
    public ThemeFilterGroup themeFilterGroup;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public ThemeFilterGroup getThemeFilterGroup() {
        return themeFilterGroup;
    }

    public void setThemeFilterGroup(ThemeFilterGroup themeFilterGroup) {
        this.themeFilterGroup = themeFilterGroup;
    }
}
