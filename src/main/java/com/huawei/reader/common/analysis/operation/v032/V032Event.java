/*
 * Holds one analytics event that describes shown content: its column, tab, content, source page,
 * position, timing, experiment id and search query. Gson writes these under the lowercase or
 * snake-case keys in the annotations, and the others under their Java names. The screen type
 * starts from the orientation ScreenUtils reports when the object is built, and either
 * setScreenType overload can replace it. cloneSelf returns a field-by-field copy, so one filled
 * event can be changed without changing the other.
 */
package com.huawei.reader.common.analysis.operation.v032;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.operation.base.CommonEvent;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import unnamed.ScreenInfo;

public class V032Event extends CommonEvent implements Cloneable {
    @SerializedName("column_name")
    public String columnName;

    @SerializedName("columnid")
    public String columnId;

    @SerializedName("tabid")
    public String tabId;

    @SerializedName("tabname")
    public String tabName;

    @SerializedName("contentid")
    public String contentId;

    @SerializedName("contentname")
    public String contentName;

    @SerializedName("fromtype")
    public String fromType;

    /**
     * Serialized as frompagename even though the Java name drops the from prefix. pageId below is
     * written as frompageid in the same way.
     */
    @SerializedName("frompagename")
    public String pageName;

    @SerializedName("frompageid")
    public String pageId;

    public long time;

    @SerializedName("exposuretime")
    public long exposureTime;

    public String aid;

    @SerializedName("column_pos")
    public int columnPos;

    public int pos;

    public float area;

    /**
     * Evaluated once per instance at construction: portrait gives the VERTICAL screen type and
     * anything else gives HORIZONTAL. Rotating the device afterwards does not update an existing
     * event.
     */
    @SerializedName("screen_type")
    public String screenType = ScreenUtils.isPortrait() ? ScreenInfo.VERTICAL.getScreenType()
            : ScreenInfo.HORIZONTAL.getScreenType();

    @SerializedName("expt_id")
    public String exptId;

    /**
     * Serialized as srch_query although the field is named searchKey, so renaming the field does
     * not change the output key.
     */
    @SerializedName("srch_query")
    public String searchKey;

    /**
     * Object.clone copies every field value, and the fields declared here are primitives and
     * Strings, so editing them on the copy leaves the original as it was. If the clone has another
     * type or cloning throws, a new default event is returned, so the result is never null but can
     * carry none of the original values.
     */
    @NonNull
    public V032Event cloneSelf() {
        try {
            Object clone = clone();
            if (clone instanceof V032Event) {
                return (V032Event) clone;
            }
            // The fallback event has default values for every field, apart from the screen type it
            // takes from the current orientation.
            return new V032Event();
        } catch (CloneNotSupportedException e) {
            // ignore
        }
        return new V032Event();
    }

    public String getAid() {
        return aid;
    }

    public float getArea() {
        return area;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnPos() {
        return columnPos;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public long getExposureTime() {
        return exposureTime;
    }

    public String getExptId() {
        return exptId;
    }

    public String getFromType() {
        return fromType;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public int getPos() {
        return pos;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public long getTime() {
        return time;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnPos(int columnPos) {
        this.columnPos = columnPos;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setExptId(String exptId) {
        this.exptId = exptId;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Uses the same mapping as the field initializer, but takes the orientation from the caller:
     * true gives VERTICAL and false gives HORIZONTAL.
     */
    public void setScreenType(boolean isPortrait) {
        this.screenType = isPortrait ? ScreenInfo.VERTICAL.getScreenType()
                : ScreenInfo.HORIZONTAL.getScreenType();
    }
}
