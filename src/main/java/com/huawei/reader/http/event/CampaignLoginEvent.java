/*
 * Request event carrying a type and a list of alias strings for a campaign login.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

public class CampaignLoginEvent extends BaseInnerEvent {

    /**
     * Defaults to 1 when the caller never sets it, and no constant names any other value.
     */
    public int type = 1;

    public List<String> aliasList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getAliasList() {
        return aliasList;
    }

    public void setAliasList(List<String> aliasList) {
        this.aliasList = aliasList;
    }
}
