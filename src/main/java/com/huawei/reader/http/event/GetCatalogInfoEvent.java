/*
 * Requests catalog content by catalog id, tab id, method and offset and count paging. It also
 * reads the audio language from stored preferences at construction. audioLanguages has no setter,
 * so its value comes only from that read.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import unnamed.SpUtils;

public class GetCatalogInfoEvent extends BaseInnerEvent {
    public static final String CURRENT_LANGUAGE_KEY = "current_language_key";

    public static final String USER_SP_NAME = "user_sp";

    public String audioLanguages;

    public String catalogId;

    /**
     * Boxed Integers, so count and offset stay null rather than 0 until set.
     */
    public Integer count;

    public String method;

    public Integer offset;

    public String tabId;

    public GetCatalogInfoEvent() {
        // Reads the string under key "current_language_key" in the "user_sp" store, using literals
        // equal to CURRENT_LANGUAGE_KEY and USER_SP_NAME rather than the constants.
        this.audioLanguages = SpUtils.getString("user_sp", "current_language_key");
    }

    public String getAudioLanguages() {
        // Turns a missing preference into an empty string, so this getter never returns null.
        if (this.audioLanguages == null)
            return "";
        return this.audioLanguages;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public Integer getCount() {
        return count;
    }

    public String getMethod() {
        return method;
    }

    public Integer getOffset() {
        return offset;
    }

    public String getTabId() {
        return tabId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }
}
