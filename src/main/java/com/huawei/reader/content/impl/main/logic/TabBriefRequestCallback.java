/*
 * Handles the reply to the tab brief request that TabUtilManage.requestTabData sends. A non-null
 * tab list is stored through TabBriefUtil with its trace and then applied to the tabs. A missing
 * list goes to the inherited onError with the manager's tab error code, which that handler treats
 * as retryable.
 */
package com.huawei.reader.content.impl.main.logic;

import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetTabBriefResp;

import java.util.List;

import unnamed.TabBriefTrace;
import unnamed.TabBriefUtil;
import unnamed.TabItem3;

public class TabBriefRequestCallback extends TabUtilManage.TabBriefCallback {
    private final TabUtilManage tabUtilManage;

    private final TabBriefTrace tabBriefTrace;

    public TabBriefRequestCallback(TabUtilManage tabUtilManage, TabBriefTrace tabBriefTrace) {
        // TabBriefCallback is an inner class of TabUtilManage, so this qualified super call binds
        // the callback to this manager; the inherited onError calls back into that enclosing
        // instance.
        tabUtilManage.super();
        this.tabUtilManage = tabUtilManage;
        this.tabBriefTrace = tabBriefTrace;
    }

    @Override
    public void onComplete(GetTabBriefEvent event, GetTabBriefResp response) {
        List<TabItem3> tabItemList = response.getTab();
        if (tabItemList != null) {
            TabBriefUtil.setTabBriefList(tabBriefTrace, tabItemList);
            TabUtilManage.applyTabBriefsOf(tabUtilManage, tabItemList);
        } else {
            onError(event, TabUtilManage.getTabErrorCode(), "cache_expired");
        }
    }
}
