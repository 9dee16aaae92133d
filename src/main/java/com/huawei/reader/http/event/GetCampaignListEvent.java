/*
 * Holds a nextDisplayId string and a pageSize for a campaign list request; nextDisplayId is null
 * and pageSize is 0 until set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetCampaignListEvent extends BaseInnerEvent {
    public String nextDisplayId;

    public int pageSize;

    public String getNextDisplayId() {
        return nextDisplayId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setNextDisplayId(String nextDisplayId) {
        this.nextDisplayId = nextDisplayId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
