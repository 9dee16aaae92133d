/*
 * Extends the OM104 base record with the chapter, action, SP id and start and end position fields
 * used by the bookmark and note events. The constructor only forwards the seven base values, so
 * each of these extra fields starts null. The subclasses then fill them one by one through the
 * setters.
 */
package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

/**
 * 《电子书阅读》内容系列统计事件
 */
public class OM104BookOptBaseEvent extends OM104BaseEvent {

    @SerializedName("chapterid")
    public String chapterId;

    @SerializedName("chaptername")
    public String chapterName;

    @SerializedName("action")
    public String action;

    /**
     * spId is declared here, so the bookmark and note constructors that take an spid argument
     * store it through setSpId; the overloads without that argument leave it null.
     */
    @SerializedName("spid")
    public String spId;

    @SerializedName("startposition")
    public String startPosition;

    @SerializedName("endposition")
    public String endPosition;

    public OM104BookOptBaseEvent() {
    }

    /**
     * OM104 构造器
     *
     * @param contentId     内容，对于电子书为bookid
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     */
    public OM104BookOptBaseEvent(String contentId, String model, String ifType, String userAccountId, String startTs, String endTs, String errorCode) {
        // Sets nothing beyond the base fields, and contentName is also left for the caller to set.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
    }

    public String getAction() {
        return action;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public String getSpId() {
        return spId;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }
}
