/*
 * Holds a permission name with a title and subtitle; equality and hashing use only the permission
 * name, so two reasons with the same name count as equal whatever their texts.
 */
package com.huawei.reader.common.utils;

import com.huawei.hvi.ability.util.StringUtils;

public class PermissionReason {
    public String permissionName;
    public String title;
    public String subtitle;

    /**
     * The desc argument is stored as subtitle.
     */
    public PermissionReason(String permissionName, String title, String desc) {
        this.permissionName = permissionName;
        this.title = title;
        this.subtitle = desc;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PermissionReason)) {
            return false;
        }
        PermissionReason reason = (PermissionReason) obj;
        // Titles and subtitles are ignored; only permission names are compared.
        return StringUtils.isEqual(reason.permissionName, permissionName);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An empty requiredPermission never matches.
     */
    public boolean isPermission(String requiredPermission) {
        return StringUtils.isNotEmpty(requiredPermission) && StringUtils
            .isEqual(requiredPermission, permissionName);
    }

    @Override
    public int hashCode() {
        // An empty name falls back to the identity hash.
        if (StringUtils.isNotEmpty(permissionName)) {
            return permissionName.hashCode();
        }
        return super.hashCode();
    }
}
