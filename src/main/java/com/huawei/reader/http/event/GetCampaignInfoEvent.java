/*
 * Identifies a campaign by its alias string; the alias is null until set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetCampaignInfoEvent extends BaseInnerEvent {
    public String campAlias;

    public String getCampAlias() {
        return campAlias;
    }

    public void setCampAlias(String campAlias) {
        this.campAlias = campAlias;
    }
}
