/*
 * Holds one catalog's tab and catalog identifiers and names, plus a tab method and positions that
 * are set after construction. Equality and hashing use only a key built from the tab id and
 * catalog id, so entries with the same ids match whatever their names. isHomePage and
 * needShowOpWidgets read tabMethod and position, so those setters must run first; while position
 * is null both return false.
 */
package com.huawei.reader.content.impl.cataloglist.impl.bean;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.utils.PlayerTask;

import java.io.Serializable;

/**
 * 目录信息实体类
 */
public class CatalogInfo implements Serializable {
    public static final long serialVersionUID = -6499774007552437406L;

    /**
     * 请求类型id
     */
    public final String tabId;

    /**
     * 请求类型名称
     */
    public final String tabName;

    /**
     * 目录id
     */
    public final String catalogId;

    /**
     * 目录名称
     */
    public final String catalogName;

    /**
     * Key joining tabId and catalogId with "#_#", e.g. "t1" and "c9" give "t1#_#c9"; equals and
     * hashCode rely on it alone.
     */
    public final String identification;

    /**
     * Tab请求类型
     */
    public String tabMethod;

    /**
     * 目录位置
     */
    public Integer position;

    /**
     * tab位置
     */
    public Integer tabPosition;

    public CatalogInfo(@NonNull String ti, @NonNull String tn, @NonNull String ci , @NonNull String cn) {
        tabId = ti;
        tabName = tn;
        catalogId = ci;
        catalogName = cn;

        identification = ti + "#_#" + ci;
    }

    public static CatalogInfo empty() {
        return new CatalogInfo("", "", "", "");
    }

    /**
     * Names stay empty because equality ignores them, so this probe finds a stored entry by its
     * two ids.
     */
    public static CatalogInfo justForCompare(@NonNull String tabId, @NonNull String catalogId) {
        return new CatalogInfo(tabId, "", catalogId, "");
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also returns false for null.
        return (obj instanceof CatalogInfo) && identification.equals(((CatalogInfo) obj).identification);
    }

    @Override
    public int hashCode() {
        return identification.hashCode();
    }

    @NonNull
    public String getCatalogId() {
        return catalogId;
    }

    @NonNull
    public String getCatalogName() {
        return catalogName;
    }

    public Integer getPosition() {
        return position;
    }

    @NonNull
    public String getTabId() {
        return tabId;
    }

    public String getTabMethod() {
        return tabMethod;
    }

    @NonNull
    public String getTabName() {
        return tabName;
    }

    public Integer getTabPosition() {
        return tabPosition;
    }

    /**
     * True only for the catalog at position 0 under the tab whose method equals the home tab
     * reported by PlayerTask.
     */
    public boolean isHomePage() {
        return StringUtils.isEqual(PlayerTask.getInstance().getHomeTab(), tabMethod)
            && position != null && position == 0;
    }

    public boolean needShowOpWidgets() {
        // Same position rule, checked against the fixed "Sound" tab method instead.
        return StringUtils.isEqual("Sound", tabMethod) && position != null && position == 0;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setTabMethod(String tabMethod) {
        this.tabMethod = tabMethod;
    }

    public void setTabPosition(Integer tabPosition) {
        this.tabPosition = tabPosition;
    }
}
