/*
 * Holds one offline play-history record as a serializable bean with content and chapter ids,
 * progress, play time, timing, names and classification strings. Every field is public and has a
 * plain getter and setter. The one exception is that getCategoryId and getRightId return null in
 * place of an empty string. So code reading those two fields directly sees the raw value, while
 * code using the getters never receives an empty one. The full constructor copies every argument
 * into its field and unboxes playMode on the way.
 */
package com.huawei.reader.user.api.history.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.StringUtils4;

public class PlayRecordOffline extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization identity: if it is changed, previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = 2063984098616960475L;

    /**
     * Boxed, so a record can exist without an id. The one-argument constructor sets only this
     * field and leaves every other field at its Java default (null or 0).
     */
    public Long id;

    public String contentId;

    public String chapterId;

    public String spChapterId;

    public String spContentId;

    public String spId;

    /**
     * progress, playTime, createTime, chapterIndex and playMode are primitives and read as 0 until
     * set; they never hold null.
     */
    public int progress;

    public int playTime;

    public long createTime;

    public String type;

    public String category;

    public String contentName;

    public String chapterName;

    public int chapterIndex;

    /**
     * duration and playType are boxed Integers and stay null unless assigned, so callers must
     * null-check them before unboxing.
     */
    public Integer duration;

    public Integer playType;

    public String rightId;

    public String categoryId;

    public String domPos;

    /**
     * Kept as a primitive even though the full constructor accepts an Integer; the conversion
     * happens there.
     */
    public int playMode;

    public String createTimeUTC;

    public String finishTimeUTC;

    public PlayRecordOffline() {
    }

    public PlayRecordOffline(Long id) {
        this.id = id;
    }

    /**
     * Copies all 22 arguments in declaration order. playMode must be non-null because it is
     * unboxed with intValue(): a null throws NullPointerException before createTimeUTC and
     * finishTimeUTC are assigned.
     */
    public PlayRecordOffline(Long id, String contentId, String chapterId, String spChapterId, String spContentId,
                             String spId, int progress, int playTime, long createTime, String type, String category,
                             String contentName, String chapterName, int chapterIndex, Integer duration,
                             Integer playType, String rightId, String categoryId, String domPos, Integer playMode,
                             String createTimeUTC, String finishTimeUTC) {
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
        this.rightId = rightId;
        this.categoryId = categoryId;
        this.domPos = domPos;
        this.playMode = playMode.intValue();
        this.createTimeUTC = createTimeUTC;
        this.finishTimeUTC = finishTimeUTC;
    }

    public String getCategory() {
        return category;
    }

    /**
     * When StringUtils4.isEmpty reports the id empty, null is returned; otherwise the value passes
     * through unchanged. For example, "" gives null and "12" gives "12", so callers need only a
     * null check.
     */
    public String getCategoryId() {
        return StringUtils4.isEmpty(categoryId) ? null : categoryId;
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

    public Long getId() {
        return id;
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

    public int getProgress() {
        return progress;
    }

    /**
     * Same mapping as getCategoryId: an empty rightId comes back as null and any other value as
     * stored.
     */
    public String getRightId() {
        return StringUtils4.isEmpty(rightId) ? null : rightId;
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

    /**
     * Stores the value exactly as given, empty strings included; the empty-to-null mapping is
     * applied only when reading through getCategoryId.
     */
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

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Takes a primitive, so unlike the full constructor it cannot be handed null.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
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

    /**
     * Stores empty strings too; only getRightId turns them into null.
     */
    public void setRightId(String rightId) {
        this.rightId = rightId;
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
