/*
 * Carries four strings: a jump action type, an action, a tab id and a book type. It implements
 * JsonBean and is held by TaskStatus, and each field is stored as given with no validation,
 * reading null until set.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

public class TaskAction extends CustomFieldHolder implements JsonBean {
    public String jumpActionType;

    public String action;

    public String tabId;

    public String bookType;

    public String getAction() {
        return this.action;
    }

    public String getBookType() {
        return this.bookType;
    }

    public String getJumpActionType() {
        return this.jumpActionType;
    }

    public String getTabId() {
        return this.tabId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setJumpActionType(String jumpActionType) {
        this.jumpActionType = jumpActionType;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }
}
