/*
 * Carries one play or reading history record: content and chapter identifiers, position and
 * progress values, timing fields and the play mode. It is Java-serializable and also annotated for
 * Gson, and the type field is marked to be left out when Gson writes it. Only the categoryId and
 * rightId getters turn null into an empty string; every other getter returns the stored value as
 * is.
 */
package com.huawei.reader.http.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class PlayRecord extends CustomFieldHolder implements Serializable {
    /**
     * Fixed so that records serialized earlier stay readable. Changing it makes Java
     * deserialization of those records fail with InvalidClassException.
     */
    public static final long serialVersionUID = 4980550226527393001L;

    public String category;

    public String categoryId;

    public String chapterId;

    public int chapterIndex;

    public String chapterName;

    public String contentId;

    public String contentName;

    /**
     * createTime is a long, while createTimeUTC and finishTimeUTC are strings. No setter derives
     * one of these from another.
     */
    public long createTime;

    public String createTimeUTC;

    public String domPos;

    /**
     * The Integer fields duration, playType and sourceType may be null. The int fields such as
     * progress and playTime default to 0 and cannot show absence.
     */
    public Integer duration;

    public String finishTimeUTC;

    /**
     * Holds a PlayMode value; the default 0 equals PLAY_MODE_NORMAL.
     */
    public int playMode;

    public int playTime;

    public Integer playType;

    /**
     * pos, domPos and totalProgress are kept as strings, and this class neither parses nor
     * validates them.
     */
    public String pos;

    public int progress;

    public String rightId;

    public String sourceId;

    public Integer sourceType;

    public String spChapterId;

    public String spContentId;

    public String spId;

    public String totalProgress;

    // 历史记录的type，不参与序列化
    @Expose(serialize = false)
    public String type;

    public String getCategory() {
        return category;
    }

    /**
     * Returns "" instead of null, so callers can compare or concatenate without a null check,
     * while the field itself stays null. Example: after setCategoryId(null), getCategoryId() gives
     * "" but categoryId is still null.
     */
    public String getCategoryId() {
        return categoryId == null ? "" : categoryId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeUTC() {
        return createTimeUTC;
    }

    public String getDomPos() {
        return domPos;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getFinishTimeUTC() {
        return finishTimeUTC;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayTime() {
        return playTime;
    }

    public Integer getPlayType() {
        return playType;
    }

    public String getPos() {
        return pos;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Same null-to-empty rule as getCategoryId; setRightId(null) still stores null.
     */
    public String getRightId() {
        return rightId == null ? "" : rightId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getSpChapterId() {
        return spChapterId;
    }

    public String getSpContentId() {
        return spContentId;
    }

    public String getSpId() {
        return spId;
    }

    public String getTotalProgress() {
        return totalProgress;
    }

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeUTC(String createTimeUTC) {
        this.createTimeUTC = createTimeUTC;
    }

    public void setDomPos(String domPos) {
        this.domPos = domPos;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setFinishTimeUTC(String finishTimeUTC) {
        this.finishTimeUTC = finishTimeUTC;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    public void setSpContentId(String spContentId) {
        this.spContentId = spContentId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setTotalProgress(String totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Values for playMode; interface fields are implicitly public static final.
     */
    public interface PlayMode {
        // 正常播放
        int PLAY_MODE_NORMAL = 0;

        // 循环播放
        int PLAY_MODE_LOOP = 1;
    }
}
