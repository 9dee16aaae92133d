/*
 * Holds the advert and the page context that go with one advert report: column, content item, tab,
 * catalog, source view, search query and event objects. The constructors fill only the advert, the
 * column and, optionally, the catalog id and the item. Every other field starts null and is filled
 * by its setter. All fields are public as well as exposed through getters and setters, so a value
 * written directly to a field is the same one a getter returns.
 */
package unnamed;

import android.view.View;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.http.bean.Advert;

/**
 * 广告上报的参数对象
 */
public class AdvertReportParams {
    /**
     * Every constructor assigns this, but it is stored as given, so it can be null if a caller
     * passes null.
     */
    public ColumnCard column;
    /**
     * Only the four-argument constructor or setItem fills this; the other constructors leave it
     * null.
     */
    public ContentItem item;
    public String fromPagePos;
    public String tabMethod;
    public String tabId;
    public String tabPos;
    public String tabName;
    /**
     * This class only stores and returns this value and v007PopType; nothing here links the two or
     * checks them against each other.
     */
    public PopupFromType v007FromType;
    public PopType v007PopType;
    /**
     * Typed as Object, so whoever reads it must cast it back to whatever the caller stored.
     */
    public Object extraMsg;
    /**
     * Filled by the three- and four-argument constructors; the two-argument form leaves it null
     * through delegation.
     */
    public String catalogId;
    public String catalogName;
    public Advert advert;
    public V011AndV016EventBase.EntryPoint downloadFromType;
    /**
     * Not set by any constructor; it stays null unless setFromView is called.
     */
    public View fromView;
    public String srchQuery;
    public V023Event v023Event;

    /**
     * Delegates with a null catalogId, so catalogId and item both start null.
     */
    public AdvertReportParams(Advert advert, ColumnCard column) {
        this(advert, column, null);
    }

    /**
     * Does not touch item; callers with a content item use the four-argument form or setItem
     * afterwards.
     */
    public AdvertReportParams(Advert advert, ColumnCard column, String catalogId) {
        this.advert = advert;
        this.column = column;
        this.catalogId = catalogId;
    }

    /**
     * Repeats the field assignments rather than chaining to the three-argument form, and it is the
     * only constructor that also sets item.
     */
    public AdvertReportParams(Advert advert, ColumnCard column, ContentItem item, String catalogId) {
        this.advert = advert;
        this.column = column;
        this.item = item;
        this.catalogId = catalogId;
    }

    /**
     * srchQuery starts null and is set only here or by direct field access.
     */
    public void setSrchQuery(String srchQuery) {
        this.srchQuery = srchQuery;
    }

    public String getSrchQuery() {
        return srchQuery;
    }

    public V023Event getV023Event() {
        return v023Event;
    }

    public void setV023Event(V023Event v023Event) {
        this.v023Event = v023Event;
    }

    public void setFromView(View fromView) {
        this.fromView = fromView;
    }

    public View getFromView() {
        return fromView;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public ColumnCard getColumn() {
        return column;
    }

    public String getFromPagePos() {
        return fromPagePos;
    }

    public PopupFromType getV007FromType() {
        return v007FromType;
    }

    public Object getExtraMsg() {
        return extraMsg;
    }

    public Advert getAdvert() {
        return advert;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public V011AndV016EventBase.EntryPoint getDownloadFromType() {
        return downloadFromType;
    }

    public ContentItem getItem() {
        return item;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabMethod() {
        return tabMethod;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabPos() {
        return tabPos;
    }

    public PopType getV007PopType() {
        return v007PopType;
    }

    public void setAdvert(Advert advert) {
        this.advert = advert;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setColumn(ColumnCard column) {
        this.column = column;
    }

    public void setDownloadFromType(V011AndV016EventBase.EntryPoint downloadFromType) {
        this.downloadFromType = downloadFromType;
    }

    public void setExtraMsg(Object extraMsg) {
        this.extraMsg = extraMsg;
    }

    public void setFromPagePos(String fromPagePos) {
        this.fromPagePos = fromPagePos;
    }

    public void setItem(ContentItem item) {
        this.item = item;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabMethod(String tabMethod) {
        this.tabMethod = tabMethod;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabPos(String tabPos) {
        this.tabPos = tabPos;
    }

    public void setV007FromType(PopupFromType v007FromType) {
        this.v007FromType = v007FromType;
    }

    public void setV007PopType(PopType v007PopType) {
        this.v007PopType = v007PopType;
    }

}
