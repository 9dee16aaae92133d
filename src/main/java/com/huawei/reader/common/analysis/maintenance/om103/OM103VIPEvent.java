/*
 * Same shape as the member event: the OM103 base record plus validDays under the key validdays,
 * with the first seven constructor arguments passed up unchanged. Unlike the member event, this
 * class is not final.
 */
package com.huawei.reader.common.analysis.maintenance.om103;

import com.google.gson.annotations.SerializedName;

/**
 * VIP事件
 */
public class OM103VIPEvent extends OM103BaseEvent {
    @SerializedName("validdays")
    public String validDays;

    public OM103VIPEvent(String model, String ifType, String event, String userAccountId, String startTs, String endTs, String errorCode,
                         String validDays) {
        super(model, ifType, event, userAccountId, startTs, endTs, errorCode);
        this.validDays = validDays;
    }

    public OM103VIPEvent() {
        super();
    }

    public String getValidDays() {
        return validDays;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }
}
