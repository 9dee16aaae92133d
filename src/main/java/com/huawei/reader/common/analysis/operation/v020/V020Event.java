/*
 * Builds a V020 event on CommonEvent with page, tab, search and content-list strings for Gson,
 * plus a screen type. The one-argument constructor reads the current orientation through
 * ScreenUtils to choose the screen type, while the three-argument constructor takes it from the
 * caller. cloneSelf gives callers a copy whose fields declared here can be reassigned without
 * touching the original.
 */
package com.huawei.reader.common.analysis.operation.v020;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.operation.base.CommonEvent;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ScreenInfo;

public final class V020Event extends CommonEvent implements Cloneable {
    /**
     * Log tag used when cloning fails.
     */
    public static final String TAG = "ReaderCommon_V020Event";

    @SerializedName("contList")
    public String contentList;

    public String id;

    @SerializedName("pageID")
    public String pageId;

    @SerializedName("pagePos")
    public String pagePosition;

    public String screenType;

    @SerializedName("srch_query")
    public String searchQuery;

    public String tabId;

    @SerializedName("tabPos")
    public String tabPosition;

    public String type;

    public V020Event(@NonNull String type) {
        this.type = type;
        // Portrait picks ScreenInfo.VERTICAL, anything else ScreenInfo.HORIZONTAL; the value is
        // taken once at construction and is not updated if the device rotates later.
        this.screenType = (ScreenUtils.isPortrait() ? ScreenInfo.VERTICAL : ScreenInfo.HORIZONTAL).getScreenType();
    }

    /**
     * Skips the orientation lookup, so the screen type is whatever the caller passes; contentList
     * may be null.
     */
    public V020Event(@NonNull String type, @NonNull String screenType, String contentList) {
        this.type = type;
        this.screenType = screenType;
        this.contentList = contentList;
    }

    /**
     * Returns a shallow copy from Object.clone. If cloning throws or yields another type, it logs
     * a warning and returns a fresh event with only the type, a new screen type from the current
     * orientation and every other field null.
     */
    @NonNull
    public V020Event cloneSelf() {
        try {
            Object clone = clone();
            if (clone instanceof V020Event) {
                return (V020Event) clone;
            }
        } catch (CloneNotSupportedException e) {
            Logger.w(TAG, "CloneNotSupportedException");
        }
        return new V020Event(this.type);
    }

    public String getContentList() {
        return this.contentList;
    }

    public String getId() {
        return this.id;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getPagePosition() {
        return this.pagePosition;
    }

    public String getScreenType() {
        return this.screenType;
    }

    public String getSearchQuery() {
        return this.searchQuery;
    }

    public String getTabId() {
        return this.tabId;
    }

    public String getTabPosition() {
        return this.tabPosition;
    }

    public String getType() {
        return this.type;
    }

    public void setContentList(String contentList) {
        this.contentList = contentList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPagePosition(String pagePosition) {
        this.pagePosition = pagePosition;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabPosition(String tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setType(String type) {
        this.type = type;
    }
}
