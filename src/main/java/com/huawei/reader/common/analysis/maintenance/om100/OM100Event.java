/*
 * Carries one OM100 maintenance record that Gson writes under the serialized keys below, together
 * with the domain and network fields from OMBaseEvent. The six-argument constructor fills model,
 * interface type, timestamps, user account id and error code. atValid is left for setAtValid. The
 * no-argument constructor leaves every field null.
 */
package com.huawei.reader.common.analysis.maintenance.om100;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.maintenance.base.OMBaseEvent;

public final class OM100Event extends OMBaseEvent {
    /**
     * Written under the key ATvalid, the only mixed-case key here.
     */
    @SerializedName("ATvalid")
    public String atValid;

    /**
     * Without SerializedName, Gson uses the field name model as the key.
     */
    public String model;

    @SerializedName("iftype")
    public String ifType;

    @SerializedName("startts")
    public String startTs;

    @SerializedName("endts")
    public String endTs;

    @SerializedName("userid")
    public String userAccountId;

    @SerializedName("errorcode")
    public String errorCode;

    public OM100Event(String aModel, String aIfType, String aStartTs, String aEndTs,
            String aUserAccountId, String aErrorCode) {
        this.model = aModel;
        this.ifType = aIfType;
        this.startTs = aStartTs;
        this.endTs = aEndTs;
        this.userAccountId = aUserAccountId;
        this.errorCode = aErrorCode;
    }

    public String getAtValid() {
        return atValid;
    }

    public String getEndTs() {
        return endTs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getIfType() {
        return ifType;
    }

    public String getModel() {
        return model;
    }

    public String getStartTs() {
        return startTs;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setAtValid(String atValid) {
        this.atValid = atValid;
    }

    /**
     * Only atValid has a setter, so other fields of an event built this way must be assigned
     * directly, since they are public.
     */
    public OM100Event() {
    }
}
