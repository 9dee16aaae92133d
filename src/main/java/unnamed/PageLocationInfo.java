/*
 * Page-location bean implementing JsonBean that carries four string ids: page, tab, column and ad
 * slot. It has plain getters and setters with no validation, so any id may be null or empty.
 */
package unnamed;

/**
 *@description: 页面坐标信息
 */
public class PageLocationInfo implements JsonBean {

    /**
     * 页面id
     */
    public String pageId;

    /**
     * tab的id
     */
    public String tabId;


    /**
     * 栏目id
     */
    public String columnId;

    /**
     * 广告位id
     */
    public String advertId;

    /**
     * The fields are public, so callers can also read and write them directly without going
     * through these accessors.
     */
    public String getAdvertId() {
        return advertId;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getTabId() {
        return tabId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }
}
