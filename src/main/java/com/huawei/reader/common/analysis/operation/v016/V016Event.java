/*
 * Holds the fields of one V016 analytics event as public strings that Gson can serialize, adding
 * chapter, timing, model and play-source data to what the V011AndV016EventBase parent carries. The
 * constructor only forwards its five arguments to the parent, so every field declared here starts
 * null and is filled by its setter or by direct assignment. Getters and setters read and write the
 * fields with no checks or conversion.
 */
package com.huawei.reader.common.analysis.operation.v016;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;

public final class V016Event extends V011AndV016EventBase {

    /**
     * Gson writes and reads this field under the key chapterID, not chapterId.
     */
    @SerializedName("chapterID")
    public String chapterId;

    public String chapterLength;

    public String chapterName;

    public String closeTime;

    public String endTime;

    public String model;

    public String openTime;

    /**
     * Serialized under the all-lower-case key playsrc rather than the Java name.
     */
    @SerializedName("playsrc")
    public String playSrc;

    public String startTime;

    /**
     * Passes the five values through in the same order; their meaning is decided by the parent,
     * and no field of this class is touched here.
     */
    public V016Event(String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue) {
        super(firstValue, secondValue, thirdValue, fourthValue, fifthValue);
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public String getChapterLength() {
        return this.chapterLength;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public String getCloseTime() {
        return this.closeTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getModel() {
        return this.model;
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public String getPlaySrc() {
        return this.playSrc;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterLength(String chapterLength) {
        this.chapterLength = chapterLength;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPlaySrc(String playSrc) {
        this.playSrc = playSrc;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
