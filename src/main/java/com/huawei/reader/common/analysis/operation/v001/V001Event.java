/*
 * Describes a startup event whose values are mostly Strings, with JSON keys for pageId, referId
 * and startupTime set by @SerializedName. The three-argument constructor stores the startup values
 * and then derives activeType from a boolean flag read through SpUtils. The no-argument
 * constructor skips that step and leaves activeType null. setServiceMode and setStoreMode take
 * booleans but store them as the strings "1" or "0", which is what their getters return.
 */
package com.huawei.reader.common.analysis.operation.v001;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;
import unnamed.SpUtils;

public final class V001Event extends CustomFieldHolder {
    public static final String BASIC_SERVICE_MODE = "1";

    public static final String FULL_SERVICE_MODE = "0";

    public static final String KID_MODE = "1";

    public static final String NORMAL_MODE = "0";

    public static final String TERM_NORMAL = "0";

    public static final String TERM_OOBE = "1";

    @SerializedName("pageid")
    public String pageId;

    @SerializedName("referid")
    public String referId;

    @SerializedName("startup_time")
    public String startupTime;

    public String installChannel;

    public String to;

    public String activeType;

    public String wearsUserId;

    public String serviceMode;

    public String storeMode;

    public String wearsModel;

    /**
     * activeType is read from the stored flag once, here, so an event built before the flag
     * changes keeps the old value.
     */
    public V001Event(String startupTime, String installChannel, String to) {
        this.startupTime = startupTime;
        this.installChannel = installChannel;
        this.to = to;
        setActiveType();
    }

    /**
     * Reads termsSignforoobe from the launch_sp store: true gives "1" (the value of TERM_OOBE) and
     * false gives "0" (the value of TERM_NORMAL).
     */
    private void setActiveType() {
        boolean isTermsSignforoobe = SpUtils.getBoolean("launch_sp", "termsSignforoobe");
        this.activeType = isTermsSignforoobe ? "1" : "0";
    }

    public String getActiveType() {
        return this.activeType;
    }

    public String getInstallChannel() {
        return this.installChannel;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getReferId() {
        return this.referId;
    }

    public String getServiceMode() {
        return this.serviceMode;
    }

    public String getStartupTime() {
        return this.startupTime;
    }

    public String getStoreMode() {
        return this.storeMode;
    }

    public String getTo() {
        return this.to;
    }

    public String getWearsModel() {
        return this.wearsModel;
    }

    public String getWearsUserId() {
        return this.wearsUserId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    /**
     * Maps true to "1" and false to "0". The boolean itself is not kept, so getServiceMode returns
     * only the string form.
     */
    public void setServiceMode(boolean useService) {
        this.serviceMode = useService ? "1" : "0";
    }

    /**
     * Uses the same mapping: true stores "1" and false stores "0".
     */
    public void setStoreMode(boolean isNormal) {
        this.storeMode = isNormal ? "1" : "0";
    }

    public void setWearsModel(String wearsModel) {
        this.wearsModel = wearsModel;
    }

    public void setWearsUserId(String wearsUserId) {
        this.wearsUserId = wearsUserId;
    }

    /**
     * Leaves every field null, activeType included, because setActiveType runs only from the
     * three-argument constructor.
     */
    public V001Event() {}
}
