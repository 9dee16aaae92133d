/*
 * Holds one V022 event on CommonEvent as public strings for Gson, with view, tab, page, search and
 * experiment data. Only viewType is set by the constructor; every other field stays null until a
 * setter or direct assignment fills it. The getters and setters do no checking or conversion.
 */
package com.huawei.reader.common.analysis.operation.v022;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.operation.base.CommonEvent;

public final class V022Event extends CommonEvent {

    public String aid;

    @SerializedName("column_aid")
    public String columnAid;

    @SerializedName("expt_id")
    public String experiment;

    public String pagePos;

    @SerializedName("srch_query")
    public String searchQuery;

    @SerializedName("tabID")
    public String tabId;

    public String tabPos;

    @SerializedName("viewID")
    public String viewId;

    public String viewType;

    /**
     * A null viewType is accepted and stored as is.
     */
    public V022Event(String viewType) {
        this.viewType = viewType;
    }

    public String getAid() {
        return this.aid;
    }

    public String getColumnAid() {
        return this.columnAid;
    }

    public String getExperiment() {
        return this.experiment;
    }

    public String getPagePos() {
        return this.pagePos;
    }

    public String getSearchQuery() {
        return this.searchQuery;
    }

    public String getTabId() {
        return this.tabId;
    }

    public String getTabPos() {
        return this.tabPos;
    }

    public String getViewId() {
        return this.viewId;
    }

    public String getViewType() {
        return this.viewType;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setColumnAid(String columnAid) {
        this.columnAid = columnAid;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setPagePos(String pagePos) {
        this.pagePos = pagePos;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabPos(String tabPos) {
        this.tabPos = tabPos;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
