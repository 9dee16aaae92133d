/*
 * Response body carrying a list of TabItem3 entries named tab, with a plain getter and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.TabItem3;

public class GetTabBriefResp extends BaseCloudRESTfulResp {
    public List<TabItem3> tab;

    public List<TabItem3> getTab() {
        return tab;
    }

    public void setTab(List<TabItem3> tab) {
        this.tab = tab;
    }
}
