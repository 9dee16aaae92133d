/*
 * Holds a dialog title and subtitle plus two lists of per-permission titles and subtitles, exposed
 * both as final fields and through getters.
 */
package com.huawei.reader.hrwidget.dialog;

import java.util.List;

/**
 * permission实体类
 */
public class PermissionSet {
    public final String title;
    public final String subTitle;
    public final List<String> permissionTitle;
    public final List<String> permissionSubTitle;

    /**
     * Stores the lists by reference, so later changes the caller makes to them show through the
     * getters.
     */
    public PermissionSet(String title, String subTitle, List<String> permissionTitle, List<String> permissionSubTitle) {
        this.title = title;
        this.subTitle = subTitle;
        this.permissionTitle = permissionTitle;
        this.permissionSubTitle = permissionSubTitle;
    }

    public List<String> getPermissionSubTitle() {
        return permissionSubTitle;
    }

    public List<String> getPermissionTitle() {
        return permissionTitle;
    }

    public String getSubtitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
