/*
 * Describes one catalog entry with an ID, name, picture, compat data and a fixed flag that decides
 * whether the user may move it. Equality and hashing look only at ID, name and the flag, so
 * picture and compat never affect either.
 */
package com.huawei.reader.http.bean;

import unnamed.StringUtils;
import unnamed.BaseBean;

public class CatalogBrief extends BaseBean {
    public static final int USER_CAN_CHANGE_POSITION = 1;

    /**
     * Starts at 1, so a freshly built brief counts as movable until setFixed stores another value.
     */
    public int fixed = 1;

    /**
     * 目录ID
     */
    public String catalogId;

    /**
     * 目录名称
     */
    public String catalogName;

    public CompatInfo compat;

    public String picture;

    /**
     * True only for exactly 1, the same number as USER_CAN_CHANGE_POSITION; 0, 2 or any other
     * value gives false.
     */
    public boolean canChangePosition() {
        return fixed == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof CatalogBrief) {
            CatalogBrief catalogBrief = (CatalogBrief) obj;

            if (StringUtils.isEqual(catalogBrief.catalogId, this.catalogId)
                && StringUtils.isEqual(catalogBrief.catalogName, this.catalogName)
                && catalogBrief.fixed == this.fixed) {
                return true;
            }
        }

        return false;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public CompatInfo getCompat() {
        return compat;
    }

    public int getFixed() {
        return fixed;
    }

    public String getPicture() {
        return picture;
    }

    @Override
    public int hashCode() {
        // Yields 0 whenever catalogId is null or empty, whatever the name and flag, because fixed
        // is added only inside that branch; an ID of "" with fixed 2 hashes to 0.
        int result = 0;

        if (!StringUtils.isEmpty(this.catalogId)) {
            result += this.getCatalogId().hashCode();

            if (!StringUtils.isEmpty(this.catalogName)) {
                result += this.getCatalogId().hashCode();
            }

            result += this.fixed;
        }

        return result;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCompat(CompatInfo compat) {
        this.compat = compat;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
