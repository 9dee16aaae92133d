/*
 * Serializable bean for one navigation tab: an ID, a name, a method, a display type defaulting to
 * "1", and pressed and unpressed icon lists. Equality compares only the four string fields, and
 * the icon lists are ignored by both equals and hashCode.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.reader.http.bean.PictureItem;

import java.io.Serializable;
import java.util.List;

public class TabItem3 implements Serializable, JsonBean {

    public static final long serialVersionUID = 5306831715099934100L;

    public String displayType = "1";

    public String method;

    /**
     * 选中样式图标
     */
    public List<PictureItem> pressedIcon;

    /**
     * 页签ID
     */
    public String tabId;

    /**
     * 导航名
     */
    public String tabName;

    /**
     * 未选中样式图标
     */
    public List<PictureItem> unpressedIcon;


    /**
     * Two tabs are equal when tabId, tabName, method and displayType all match under
     * StringUtils4.isEqual, whatever their icons.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TabItem3) {
            TabItem3 tabItem = (TabItem3) obj;
            return (StringUtils4.isEqual(tabItem.tabId, tabId)
                    && StringUtils4.isEqual(tabItem.tabName, tabName)
                    && StringUtils4.isEqual(tabItem.method, method)
                    && StringUtils4.isEqual(tabItem.displayType, displayType));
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

    /**
     * Uses tabId, tabName and method but not displayType. Tabs that differ only in display type
     * therefore hash alike, which equals still tells apart. An empty tabId contributes 0.
     */
    @Override
    public int hashCode() {
        int dstTabId = (TextUtils.isEmpty(tabId)) ? 0 : getTabId().hashCode();
        int dstTabName = 0;
        // method only contributes when tabName is present
        if (!TextUtils.isEmpty(tabName)) {
            // With tabName empty and method "x", the sum stays at the tabId part alone, since
            // method never enters.
            int dstMethod = (TextUtils.isEmpty(method)) ? 0 : getMethod().hashCode();
            dstTabName = getTabName().hashCode() + dstMethod;
        }
        return dstTabId + dstTabName;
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
