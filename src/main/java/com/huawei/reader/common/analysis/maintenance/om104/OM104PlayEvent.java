/*
 * Records one streaming playback on top of the OM104 base record: chapter identity, SP id, file
 * and cache sizes, timings, play offset, cache state and URL, each under its own lowercase JSON
 * key. Both constructors and both chapter setters pass the chapter id and name through
 * AnalysisUtil.cutHAString, so what gets stored is that call's result, not the raw argument. Eight
 * getters turn a null field into an empty string, while the chapter and SP getters return the
 * field as it is.
 */
package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

import unnamed.AnalysisUtil;

/**
 * 流媒体播放统计事件
 */
public final class OM104PlayEvent extends OM104BaseEvent {

    /**
     * spId is set only by the eleven-argument constructor or by setSpId; the ten-argument
     * constructor leaves it null.
     */
    @SerializedName("spid")
    public String spId;

    /**
     * These fields are public, so assigning chapterId or chapterName directly skips the
     * cutHAString step that the constructors and setters apply.
     */
    @SerializedName("chapterid")
    public String chapterId;

    @SerializedName("chaptername")
    public String chapterName;

    /**
     * No constructor sets the size, timing, offset, cache or URL fields. They stay null until
     * their setters run, and until then their getters report an empty string.
     */
    @SerializedName("filesize")
    public String fileSize;

    @SerializedName("duration")
    public String duration;

    @SerializedName("startingtime")
    public String startingTime;

    @SerializedName("playoffset")
    public String playOffset;

    @SerializedName("pendingtime")
    public String pendingTime;

    @SerializedName("cachestate")
    public String cacheState;

    @SerializedName("cachedsize")
    public String cachedSize;

    @SerializedName("url")
    public String url;


    /**
     * OM104 构造器
     *
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     * @param contentId     内容编号
     * @param contentName 内容名称
     * @param chapterId     章节编号
     * @param chapterName   章节名称
     */
    public OM104PlayEvent(String model, String ifType, String userAccountId, String startTs, String endTs,
                          String errorCode, String contentId, String contentName, String chapterId, String chapterName) {
        // The argument order differs from the base: contentId is seventh here and moves to first
        // when passed up.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        this.chapterId = AnalysisUtil.cutHAString(chapterId);
        this.chapterName = AnalysisUtil.cutHAString(chapterName);
        // contentName is set after super because the base constructor does not take it.
        super.setContentName(contentName);
    }

    public OM104PlayEvent() {
        super();
    }


    public String getCacheState() {
        // For example, before setCacheState is called this returns "" rather than null.
        return cacheState == null ? "" : cacheState;
    }

    public String getCachedSize() {
        return cachedSize == null ? "" : cachedSize;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public String getFileSize() {
        return fileSize == null ? "" : fileSize;
    }

    public String getPendingTime() {
        return pendingTime == null ? "" : pendingTime;
    }

    public String getPlayOffset() {
        return playOffset == null ? "" : playOffset;
    }

    public String getSpId() {
        return spId;
    }

    public String getStartingTime() {
        return startingTime == null ? "" : startingTime;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setCacheState(String cacheState) {
        this.cacheState = cacheState;
    }

    public void setCachedSize(String cachedSize) {
        this.cachedSize = cachedSize;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = AnalysisUtil.cutHAString(chapterId);
    }

    public void setChapterName(String chapterName) {
        this.chapterName = AnalysisUtil.cutHAString(chapterName);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setPendingTime(String pendingTime) {
        this.pendingTime = pendingTime;
    }

    public void setPlayOffset(String playOffset) {
        this.playOffset = playOffset;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartingTime(String startingTime) {
        this.startingTime = startingTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * OM104 构造器
     *
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     * @param contentId     内容编号
     * @param spid          cp用户编号
     * @param contentName   内容名称
     * @param chapterId     章节编号
     * @param chapterName   章节名称
     */
    public OM104PlayEvent(String model, String ifType, String userAccountId, String startTs, String endTs,
                          String errorCode, String contentId, String spid, String contentName, String chapterId, String chapterName) {
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        this.chapterId = AnalysisUtil.cutHAString(chapterId);
        this.chapterName = AnalysisUtil.cutHAString(chapterName);
        // Unlike the chapter fields, spid is stored as given.
        this.spId = spid;
        super.setContentName(contentName);
    }
}
