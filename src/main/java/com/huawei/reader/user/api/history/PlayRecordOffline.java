/*
 * Holds one play record as a serializable bean with getters and setters and no other logic. Its
 * fields are filled either all at once through the full constructor or one at a time through the
 * setters. Equality and hashing are inherited unchanged from the superclass.
 */
package com.huawei.reader.user.api.history;

import java.io.Serializable;

import unnamed.BaseBean;

public class PlayRecordOffline extends BaseBean implements Serializable {
    /**
     * Boxed so it can stay null; only the id and full constructors set it.
     */
    public Long id;

    public String contentId;

    public String chapterId;

    public String spChapterId;

    public String spContentId;

    public String spId;

    /**
     * Plain ints default to 0 when the no-arg constructor leaves them unset.
     */
    public int progress;

    public int playTime;

    /**
     * A long here, unlike the String createTime in AggregationPlayHistory, so values need
     * converting when moving between the two.
     */
    public long createTime;

    public String contentName;

    public String chapterName;

    /**
     * Stored as given; nothing here checks its range.
     */
    public int chapterIndex;

    public String type;

    public String category;

    /**
     * Boxed, so both duration and playType may be null after the no-arg constructor or when null
     * is passed in; unbox them only after a check.
     */
    public Integer duration;

    public Integer playType;

    /**
     * Fixes the serialized form; changing it breaks reading instances serialized before the
     * change.
     */
    public static final long serialVersionUID = -7414508083153685311L;

    public PlayRecordOffline() {
    }

    public PlayRecordOffline(Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field order: type and category come before contentName and
     * chapterName, and all four are Strings, so the compiler cannot catch a swap. Every field is
     * assigned here. Primitives cannot be null, so only id, the Strings, duration and playType can
     * be null.
     */
    public PlayRecordOffline(Long id, String contentId, String chapterId, String spChapterId, String spContentId, String spId,
        int progress, int playTime, long createTime, String type, String category, String contentName, String chapterName,
        int chapterIndex, Integer duration, Integer playType) {
        this.id = id;
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.spChapterId = spChapterId;
        this.spContentId = spContentId;
        this.spId = spId;
        this.progress = progress;
        this.playTime = playTime;
        this.createTime = createTime;
        this.type = type;
        this.category = category;
        this.contentName = contentName;
        this.chapterName = chapterName;
        this.chapterIndex = chapterIndex;
        this.duration = duration;
        this.playType = playType;
    }

    public String getCategory() {
        return category;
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

    public Integer getDuration() {
        return this.duration;
    }

    public Long getId() {
        return id;
    }

    public int getPlayTime() {
        return playTime;
    }

    public Integer getPlayType() {
        return this.playType;
    }

    public int getProgress() {
        return progress;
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

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    public void setType(String type) {
        this.type = type;
    }

}
