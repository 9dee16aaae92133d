/*
 * Carries one V018 event as public string fields for Gson, built on CommonEvent. Callers either
 * start empty and fill fields through setters, or use the five-argument constructor for the core
 * fields and then set showPct and showTime, which no constructor assigns.
 */
package com.huawei.reader.common.analysis.operation.v018;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.operation.base.CommonEvent;

public final class V018Event extends CommonEvent {

    public String adPos;

    public String adPosIdx;

    /**
     * Written to and read from JSON under contentID instead of the Java name.
     */
    @SerializedName("contentID")
    public String contentId;

    public String contentType;

    public String showPct;

    public String showTime;

    public String type;

    /**
     * Leaves every field null; each value must come from a setter or direct assignment.
     */
    public V018Event() {
    }

    /**
     * Argument order is adPos, type, adPosIdx, contentId, contentType, which differs from the
     * field order above, so positional calls must follow this list.
     */
    public V018Event(String adPos, String type, String adPosIdx, String contentId, String contentType) {
        this.adPos = adPos;
        this.type = type;
        this.adPosIdx = adPosIdx;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public String getAdPos() {
        return this.adPos;
    }

    public String getAdPosIdx() {
        return this.adPosIdx;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getShowPct() {
        return this.showPct;
    }

    public String getShowTime() {
        return this.showTime;
    }

    public String getType() {
        return this.type;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public void setAdPosIdx(String adPosIdx) {
        this.adPosIdx = adPosIdx;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setShowPct(String showPct) {
        this.showPct = showPct;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
