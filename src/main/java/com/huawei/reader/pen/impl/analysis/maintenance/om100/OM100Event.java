package com.huawei.reader.pen.impl.analysis.maintenance.om100;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.pen.impl.analysis.maintenance.base.OMBaseEvent;

/**
 * Maintenance measurement model(100).
 */
public final class OM100Event extends OMBaseEvent {
    /**
     * The model to record.
     */
    public String model;

    /**
     * Interface types.
     */
    @SerializedName("iftype")
    public String ifType;

    /**
     * Start timestamp.
     */
    @SerializedName("startts")
    public String startTs;

    /**
     * End timestamp.
     */
    @SerializedName("endts")
    public String endTs;

    /**
     * User account ID.
     */
    @SerializedName("userid")
    public String userAccountId;

    /**
     * The result code.
     */
    @SerializedName("errorcode")
    public String errorCode;

    /**
     * Indicates whether the current access token is valid.
     */
    @SerializedName("ATvalid")
    public String atValid;

    /**
     * Construction.
     *
     * @param model         The model to record.
     * @param ifType        The interface type.
     * @param startTs       start timestamp.
     * @param endTs         end timestamp.
     * @param userAccountId user account ID.
     * @param errorCode     outcome code.
     */
    public OM100Event(String model, String ifType, String startTs, String endTs, String userAccountId,
                      String errorCode) {
        // Timestamps and codes are kept as strings and stored unchanged; nothing here validates or
        // formats them.
        this.model = model;
        this.ifType = ifType;
        this.startTs = startTs;
        this.endTs = endTs;
        this.userAccountId = userAccountId;
        this.errorCode = errorCode;
    }

    /**
     * Every field stays null, and values are filled later through the setters.
     */
    public OM100Event() {
    }

    /**
     * atValid is never set by either constructor. It stays null until setAtValid is called and is
     * serialized under the key ATvalid.
     */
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
}
