/*
 * Holds an audio language, a single tabId and a tabIds list for a catalog list request.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

public class GetCatalogListEvent extends BaseInnerEvent {
    public String audioLanguage;

    public String tabId;

    public List<String> tabIds;

    public String getAudioLanguage() {
        // Null becomes "", so this getter never returns null, unlike getTabId and getTabIds.
        if (this.audioLanguage == null)
            return "";
        return this.audioLanguage;
    }

    public String getTabId() {
        return tabId;
    }

    public List<String> getTabIds() {
        return tabIds;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabIds(List<String> tabIds) {
        this.tabIds = tabIds;
    }
}
