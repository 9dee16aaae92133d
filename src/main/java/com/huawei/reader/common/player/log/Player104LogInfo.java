/*
 * Mutable record of one playback, filled through setters while playing and read by
 * Player104LogUtils.sendEvent to build a 104 play event. Every String getter except getSpId
 * returns an empty string for null. setPendingTime adds to the stored total instead of replacing
 * it.
 */
package com.huawei.reader.common.player.log;

/**
 * 104 log 播放参数
 */
public class Player104LogInfo {
    /**
     * Reported after HRStringUtils.filterParameters.
     */
    public String url;

    public String spId;

    public String contentId;

    public String contentName;
    // 播放时长
    public String duration;
    // 缓存状态：CACHE_COMPLETE缓存完整   CACHE_NO_COMPLETE缓存不完整     NO_CACHE无缓存
    public String cacheState;
    // 缓存大小
    public long cachedSize;
    // 文件大小
    public long fileSize;

    /**
     * Reported as the event start by string concatenation, and subtracted from playTime.
     */
    public long startTime;

    /**
     * When positive, playTime minus startTime is reported as starting time. Example: 1600 minus
     * 1000 gives "600".
     */
    public long playTime;

    public String playOffset;
    // 播放器准备耗时（累加）
    public long pendingTime;
    // 起始缓冲时间
    public long startPendTime;
    // 章节ID
    public String chapterId;
    // 章节名称
    public String chapterName;

    /**
     * Values for cacheState. sendEvent forces NO_CACHE whenever cachedSize is 0 or less.
     */
    public interface CacheState{
        String CACHE_COMPLETE = "1";
        String CACHE_NO_COMPLETE = "2";
        String NO_CACHE = "3";
    }

    public String getCacheState() {
        return cacheState == null ? "" : cacheState;
    }

    public long getCachedSize() {
        return cachedSize;
    }

    public String getChapterId() {
        return chapterId == null ? "" : chapterId;
    }

    public String getChapterName() {
        return chapterName == null ? "" : chapterName;
    }

    public String getContentId() {
        return contentId == null ? "" : contentId;
    }

    public String getContentName() {
        return contentName == null ? "" : contentName;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getPendingTime() {
        return pendingTime;
    }

    public String getPlayOffset() {
        return playOffset == null ? "" : playOffset;
    }

    public long getPlayTime() {
        return playTime;
    }

    /**
     * Unlike the other String getters, this can return null.
     */
    public String getSpId() {
        return spId;
    }

    public long getStartPendTime() {
        return startPendTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setCacheState(String cacheState) {
        this.cacheState = cacheState;
    }

    public void setCachedSize(long cachedSize) {
        this.cachedSize = cachedSize;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Accumulates rather than sets. Example: calls with 120 then 80 leave 200; no method here
     * resets it.
     */
    public void setPendingTime(long pendingTime) {
        this.pendingTime += pendingTime;
    }

    public void setPlayOffset(String playOffset) {
        this.playOffset = playOffset;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartPendTime(long startPendTime) {
        this.startPendTime = startPendTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
