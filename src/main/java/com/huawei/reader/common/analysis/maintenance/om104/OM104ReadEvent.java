/*
 * Records one e-book read or download on top of the OM104 base record, adding SP id, chapter, file
 * path and size, duration, positions, cache state, URL and download size under lowercase JSON
 * keys. The two constructors fill different subsets. The sixteen-argument one sets duration and
 * endPosition; the eighteen-argument one sets startingTime, cacheState, url and downloadSize
 * instead. Both set the shared chapter, file and startPosition values. A field that a constructor
 * skips stays null until its setter runs, and the getters return fields unchanged, null included.
 */
package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

/**
 * 《电子书阅读》内容系列统计事件
 */
public final class OM104ReadEvent extends OM104BaseEvent {

    @SerializedName("spid")
    public String spId;

    @SerializedName("chapterid")
    public String chapterId;

    @SerializedName("chaptername")
    public String chapterName;

    /**
     * OM104LicenseEvent uses the same key, filepath, for a field it names licenseStatus.
     */
    @SerializedName("filepath")
    public String filePath;

    @SerializedName("filesize")
    public String fileSize;

    @SerializedName("duration")
    public String duration;

    @SerializedName("startingtime")
    public String startingTime;

    @SerializedName("startposition")
    public String startPosition;

    @SerializedName("endposition")
    public String endPosition;

    @SerializedName("cachestate")
    public String cacheState;

    @SerializedName("url")
    public String url;

    @SerializedName("downloadsize")
    public String downloadSize;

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
     * @param contentName   内容名称
     * @param spId          SP编号
     * @param chapterId     章节编号
     * @param chapterName   章节名称
     */
    public OM104ReadEvent(String model, String ifType, String userAccountId, String startTs,
                          String endTs, String errorCode, String contentId, String contentName, String spId,
                          String chapterId, String chapterName, String filePath, String fileSize,
                          String duration, String startPosition, String endPosition) {
        // contentId is seventh in this argument list but first in the base constructor, so it is
        // moved when passed up. contentName is then set separately because the base does not take
        // it.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        super.setContentName(contentName);
        this.spId = spId;
        // Chapter id and name are stored as given here, unlike OM104PlayEvent, which passes them
        // through AnalysisUtil.cutHAString.
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.duration = duration;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    /**
     * Chosen when eighteen Strings are passed. Its fourteenth argument is startPosition, whereas
     * in the sixteen-argument overload the fourteenth is duration, so positions do not line up
     * between the two. Here duration and endPosition are left null.
     */
    public OM104ReadEvent(String model, String ifType, String userAccountId, String startTs, String endTs,
                          String errorCode, String contentId, String contentName, String spId, String chapterId,
                          String chapterName, String filePath, String fileSize, String startPosition,
                          String startingTime, String cacheState, String url, String downloadSize) {
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        super.setContentName(contentName);
        this.spId = spId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.startPosition = startPosition;
        this.startingTime = startingTime;
        this.cacheState = cacheState;
        this.url = url;
        this.downloadSize = downloadSize;
    }

    /**
     * Leaves every field null, including the base fields; callers fill them through the setters.
     */
    public OM104ReadEvent() {
    }

    public String getCacheState() {
        return cacheState;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getSpId() {
        return spId;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public String getStartingTime() {
        return startingTime;
    }

    public String getUrl() {
        return url;
    }

    public void setCacheState(String cacheState) {
        this.cacheState = cacheState;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setStartingTime(String startingTime) {
        this.startingTime = startingTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists contentName and the fields declared here, but none of the other base fields such as
     * contentId, userAccountId or errorCode. String concatenation prints a null field as null, so
     * an object built with the sixteen-argument constructor shows cacheState='null', url='null'
     * and downloadSize='null'.
     */
    @Override
    public String toString() {
        // contentName is read through the inherited getter because it is declared in
        // OM104BaseEvent, not here.
        return "OM104ReadEvent{" +
                "contentName='" + super.getContentName() + '\'' +
                ", spId='" + spId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", duration='" + duration + '\'' +
                ", startingTime='" + startingTime + '\'' +
                ", startPosition='" + startPosition + '\'' +
                ", endPosition='" + endPosition + '\'' +
                ", cacheState='" + cacheState + '\'' +
                ", url='" + url + '\'' +
                ", downloadSize='" + downloadSize + '\'' +
                '}';
    }

}
