/*
 * Holds the shared fields of a 104 maintenance event, which Gson writes under the lowercase keys
 * given by @SerializedName. model has no annotation, so by default it keeps its field name as its
 * key. These fields add content, interface type, user, timing and result to the domain and network
 * fields inherited from OMBaseEvent, and they are public as well as wrapped by accessors. Every
 * value, timestamps included, is a String, so no format or range is enforced here.
 */
package com.huawei.reader.pen.impl.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.pen.impl.analysis.maintenance.base.OMBaseEvent;

/**
 * Maintenance Measurement Basic Model(104)
 */
public class OM104BaseEvent extends OMBaseEvent {
    /**
     * Content ID.
     */
    @SerializedName("contentid")
    public String contentId;

    /**
     * Model when OM104.
     */
    public String model;

    /**
     * The interface type.
     */
    @SerializedName("iftype")
    public String ifType;

    /**
     * User account ID.
     */
    @SerializedName("userid")
    public String userAccountId;

    /**
     * Start timestamp.
     */
    @SerializedName("startts")
    public String startTs;

    /**
     * The timestamp ends.
     */
    @SerializedName("endts")
    public String endTs;

    /**
     * Operation result.
     */
    @SerializedName("errorcode")
    public String errorCode;

    /**
     * Stores each argument as given, null included, with no checks; subclasses call this to fill
     * the shared fields.
     */
    public OM104BaseEvent(String contentId, String model, String ifType, String userAccountId, String startTs,
                          String endTs, String errorCode) {
        // Every parameter is a String, so arguments given in the wrong order still compile and
        // land in the wrong fields.
        this.contentId = contentId;
        this.model = model;
        this.ifType = ifType;
        this.userAccountId = userAccountId;
        this.startTs = startTs;
        this.endTs = endTs;
        this.errorCode = errorCode;
    }

    /**
     * Leaves every field null for the setters to fill; Gson can also use this no-argument
     * constructor when reading JSON.
     */
    public OM104BaseEvent() {
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getEndTs() {
        return endTs;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getIfType() {
        return ifType;
    }

    public void setIfType(String ifType) {
        this.ifType = ifType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getStartTs() {
        return startTs;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }
}
