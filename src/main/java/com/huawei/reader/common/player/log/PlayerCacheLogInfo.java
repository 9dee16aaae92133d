/*
 * Mutable record of one download made by the player cache, read by PlayerCacheLogUtils.sendEvent
 * to build a 102 download report. Every String getter except getSpId returns an empty string for
 * null. The two sizes are reported as their difference, and startTime is a String that sendEvent
 * parses as a long to compute the download time.
 */
package com.huawei.reader.common.player.log;

/**
 * 播放器内缓存log
 */
public class PlayerCacheLogInfo {
    // 下载地址
    public String downloadUrl;

    /**
     * Reported only when detailId is non-empty; getSpId may return null.
     */
    public String spId;

    public String detailId;

    public String detailName;

    public String contentInfo;

    public long startSize;

    public long endSize;

    public String endTime;

    public String errorCode;

    /**
     * Parsed with MathUtils.parseLong and a 0 default when the duration is computed.
     */
    public String startTime;

    public String getContentInfo() {
        return contentInfo == null ? "" : contentInfo;
    }

    public String getDetailId() {
        return detailId == null ? "" : detailId;
    }

    public String getDetailName() {
        return detailName == null ? "" : detailName;
    }

    public String getDownloadUrl() {
        return downloadUrl == null ? "" : downloadUrl;
    }

    public long getEndSize() {
        return endSize;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public String getErrorCode() {
        return errorCode == null ? "" : errorCode;
    }

    public String getSpId() {
        return spId;
    }

    public long getStartSize() {
        return startSize;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEndSize(long endSize) {
        this.endSize = endSize;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartSize(long startSize) {
        this.startSize = startSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
