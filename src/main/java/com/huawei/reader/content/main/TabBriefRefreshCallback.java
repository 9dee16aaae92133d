/*
 * Stores a usable tab-brief response and hands it to TabUtilManage. When expiry checking is on and
 * the response's cached time is not later than now, it routes the response to the inherited
 * onError with code 900013, which may start a second request with checking off.
 */
package com.huawei.reader.content.main;

import com.huawei.reader.http.bean.TabBrief;
import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetTabBriefResp;

import java.util.List;

import unnamed.TabBriefCache;

public class TabBriefRefreshCallback extends TabUtilManage.TabBriefCallback {
    private final boolean checkExpired;
    private final TabUtilManage tabUtilManage;

    public TabBriefRefreshCallback(TabUtilManage tabUtilManage, boolean checkExpired) {
        // TabBriefCallback is an inner class of TabUtilManage, so it needs an outer instance;
        // onError later reaches that instance as TabUtilManage.this.
        tabUtilManage.super();
        this.tabUtilManage = tabUtilManage;
        this.checkExpired = checkExpired;
    }

    @Override
    public void onComplete(GetTabBriefEvent getTabBriefEvent, GetTabBriefResp getTabBriefResp) {
        long cachedTime = getTabBriefResp.getCachedTime();
        // With checkExpired false, any response is accepted; a null tab list is then dropped
        // without building or refreshing tabs.
        if (!this.checkExpired || cachedTime > System.currentTimeMillis()) {
            List<TabBrief> tab = getTabBriefResp.getTab();
            if (tab != null) {
                TabBriefCache.setTabBriefList(tab);
                TabUtilManage.handleTabBriefs(this.tabUtilManage, tab);
                return;
            }
            return;
        }
        // An expired cache is handled like a request error.
        onError(getTabBriefEvent, "900013", "cache_expired");
    }
}
