/*
 * Carries the fields of another maintenance event as a Gson data bean, with each JSON key taken
 * from the field's @SerializedName. The getters and setters only read and write the public fields,
 * and every value, including step and timing data, is stored as an unchecked String. With no
 * declared constructor, every field starts out null.
 */
package com.huawei.reader.common.analysis.maintenance.om111;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.maintenance.base.OMBaseEvent;

public class OM111Event extends OMBaseEvent {
    @SerializedName("first_time")
    public String firstTime;

    @SerializedName("net_flg")
    public String netFlg;

    @SerializedName("step")
    public String step;

    @SerializedName("time")
    public String time;

    @SerializedName("type")
    public String type;

    /**
     * The hyphenated key cannot be a Java name, so the annotation is what maps it to xTraceId.
     */
    @SerializedName("x-traceId")
    public String xTraceId;

    public String getFirstTime() {
        return this.firstTime;
    }

    public String getNetFlg() {
        return this.netFlg;
    }

    public String getStep() {
        return this.step;
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public String getxTraceId() {
        return this.xTraceId;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public void setNetFlg(String netFlg) {
        this.netFlg = netFlg;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setxTraceId(String xTraceId) {
        this.xTraceId = xTraceId;
    }
}
