/*
 * Adds a validDays value, written to JSON as validdays, to the OM103 base record. The class is
 * final, and its long constructor hands its first seven arguments to OM103BaseEvent in the same
 * order.
 */
package com.huawei.reader.common.analysis.maintenance.om103;

import com.google.gson.annotations.SerializedName;

/**
 * 会员事件
 */
public final class OM103MemberEvent extends OM103BaseEvent {
    @SerializedName("validdays")
    public String validDays;

    public OM103MemberEvent(String model, String ifType, String event, String userAccountId, String startTs, String endTs, String errorCode,
                            String validDays) {
        super(model, ifType, event, userAccountId, startTs, endTs, errorCode);
        this.validDays = validDays;
    }

    public OM103MemberEvent() {
    }

    public String getValidDays() {
        return validDays;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }
}
