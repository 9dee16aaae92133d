/*
 * Describes one tab: its ID, name, method string, display type, and icons for the pressed and
 * unpressed states. Equality compares the four strings, while hashCode uses only ID, name and
 * method, and the icons affect neither.
 */
package com.huawei.reader.http.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtils;
import unnamed.BaseBean;

public class TabBrief extends BaseBean implements Serializable {
    public static final long serialVersionUID = 5306831715099934100L;

    /**
     * 内容类型
     */
    public String displayType = "1";

    public String method;

    /**
     * Tab选中态的icon
     */
    public List<PictureItem> pressedIcon;

    /**
     * Tab唯一标识
     */
    public String tabId;

    /**
     * Tab名称
     */
    public String tabName;

    /**
     * Tab未选中态的icon
     */
    public List<PictureItem> unpressedIcon;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof TabBrief) {
            TabBrief tabBrief = (TabBrief) obj;

            // All four string fields must match; for example, tabs with the same ID and name but
            // methods "a" and "b" are unequal.
            if (StringUtils.isEqual(tabBrief.tabId, this.tabId)
                && StringUtils.isEqual(tabBrief.tabName, this.tabName)
                    && StringUtils.isEqual(tabBrief.method, this.method)
                    && StringUtils.isEqual(tabBrief.displayType, this.displayType)) {
                return true;
            }
        }

        return false;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getMethod() {
        return method;
    }

    public List<PictureItem> getPressedIcon() {
        return pressedIcon;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public List<PictureItem> getUnpressedIcon() {
        return unpressedIcon;
    }

    @Override
    public int hashCode() {
        // Starts from the ID's hash, or 0 when TextUtils.isEmpty finds the ID null or empty.
        int result = TextUtils.isEmpty(this.tabId) ? 0 : this.getTabId().hashCode();

        if (!TextUtils.isEmpty(this.tabName)) {
            result += this.getTabName().hashCode();

            // The method's hash is added only inside the non-empty-name branch: with name "" and
            // method "m", the result is just the ID's hash.
            if (!TextUtils.isEmpty(this.method)) {
                result += this.getMethod().hashCode();
            }
        }

        return result;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPressedIcon(List<PictureItem> pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setUnpressedIcon(List<PictureItem> unpressedIcon) {
        this.unpressedIcon = unpressedIcon;
    }
}
