/*
 * Returns the list of campaigns to display as CampaignDisplay entries, with a getter and setter
 * that pass the list reference through unchanged.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.CampaignDisplay;

import java.util.List;

/**
 * 获取活动列表响应类
 */
public class GetCampaignListResp extends BaseCloudRESTfulResp {

    /**
     * 活动列表
     */
    public List<CampaignDisplay> displayList;

    public List<CampaignDisplay> getDisplayList() {
        return displayList;
    }

    public void setDisplayList(List<CampaignDisplay> displayList) {
        this.displayList = displayList;
    }
}
