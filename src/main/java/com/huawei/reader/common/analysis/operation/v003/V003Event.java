/*
 * Describes a reading or text-to-speech session event as a Gson data bean, carrying content
 * identity, chapter details, timing, status and source fields. Fields with @SerializedName are
 * written under those keys, and the rest use their Java names. There are three constructors: one
 * sets only speechTime, one sets ten content and timing fields, and one sets nothing. Everything
 * else is filled through the setters or the public fields. The string constants are plain values
 * that callers may store, and no method here checks a field against them.
 */
package com.huawei.reader.common.analysis.operation.v003;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public final class V003Event extends CustomFieldHolder {
    /**
     * The STATUS_ constants and LOCAL_BOOK_ID are plain strings; setStatus and setContentId store
     * whatever they are given without comparing it against them.
     */
    public static final String LOCAL_BOOK_ID = "bendishu";

    public static final String STATUS_CLOSE_READ = "closeread";

    public static final String STATUS_CLOSE_TTS = "closetts";

    public static final String STATUS_OPEN_READ = "openread";

    public static final String STATUS_PLAY_TTS = "playtts";

    /**
     * contentID and Type keep their capitalization in JSON, so renaming the Java fields does not
     * change the output keys.
     */
    @SerializedName("contentID")
    public String contentId;

    public String contentName;

    @SerializedName("Type")
    public String type;

    public String subType;

    /**
     * openTime, closeTime and time are unannotated Strings, so their JSON keys are the field
     * names. No relation between them is computed or checked here.
     */
    public String openTime;

    public String closeTime;

    public String time;

    @SerializedName("chapterindex")
    public String chapterIndex;

    public String chapterAmount;

    /**
     * speechTime has no setter; only the one-argument constructor or a direct write to the field
     * sets it.
     */
    @SerializedName("speechtime")
    public String speechTime;

    @SerializedName("chapterName")
    public String chapterName;

    @SerializedName("chapterid")
    public String chapterId;

    public String status;

    @SerializedName("chapterserial")
    public String chapterSerial;

    @SerializedName("expt_id")
    public String exptId;

    public String aid;

    @SerializedName("column_aid")
    public String columnAid;

    @SerializedName("srch_query")
    public String searchQuery;

    /**
     * The annotation repeats the field name, so the key stays fromType even if the Java field is
     * renamed.
     */
    @SerializedName("fromType")
    public String fromType;

    public String flipMode;

    public String getAid() {
        return this.aid;
    }

    public String getChapterAmount() {
        return this.chapterAmount;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public String getChapterIndex() {
        return this.chapterIndex;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public String getChapterSerial() {
        return this.chapterSerial;
    }

    public String getCloseTime() {
        return this.closeTime;
    }

    public String getColumnAid() {
        return this.columnAid;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentName() {
        return this.contentName;
    }

    public String getExptId() {
        return this.exptId;
    }

    public String getFlipMode() {
        return this.flipMode;
    }

    public String getFromType() {
        return this.fromType;
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public String getSearchQuery() {
        return this.searchQuery;
    }

    public String getSpeechTime() {
        return this.speechTime;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChapterAmount(String chapterAmount) {
        this.chapterAmount = chapterAmount;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterIndex(String chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterSerial(String chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setColumnAid(String columnAid) {
        this.columnAid = columnAid;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setExptId(String exptId) {
        this.exptId = exptId;
    }

    public void setFlipMode(String flipMode) {
        this.flipMode = flipMode;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets only speechTime; every other field stays null until it is set.
     */
    public V003Event(String speechTime) {
        this.speechTime = speechTime;
    }

    /**
     * All ten parameters are Strings, so the compiler cannot catch swapped arguments, and
     * chapterAmount comes before time. For example, passing "12" then "300" in those two positions
     * stores 12 in chapterAmount and 300 in time. speechTime, status, exptId, aid, columnAid,
     * searchQuery and the chapter index, name, id and serial are left null.
     */
    public V003Event(String contentId, String contentName, String type, String subType, String openTime, String closeTime, String chapterAmount, String time, String fromType, String flipMode) {
        this.contentId = contentId;
        this.contentName = contentName;
        this.type = type;
        this.subType = subType;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.time = time;
        this.chapterAmount = chapterAmount;
        this.fromType = fromType;
        this.flipMode = flipMode;
    }

    /**
     * Leaves every field null for callers that fill the event through setters.
     */
    public V003Event() {}
}
