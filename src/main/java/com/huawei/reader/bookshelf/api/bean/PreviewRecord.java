/*
 * Holds one preview record: content and chapter identity, playback position and progress, display
 * details and sync state. It can be built three ways: from a PlayRecord, which copies only
 * playback fields; from an id alone; or from a full argument list that sets every field except
 * needHide and syncToLocal. It is Serializable with a fixed serialVersionUID, and @Keep tells the
 * code shrinker to keep the class. Java serialization matches fields by name, so a renamed field
 * loses its value when older serialized copies are read, even though they still load. All fields
 * are public and mirrored by plain getters and setters with no checks.
 */
package com.huawei.reader.bookshelf.api.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.PlayRecord;

import java.io.Serializable;

/**
 * 试看记录
 */
@Keep
public class PreviewRecord implements Serializable {

    /**
     * Fixed so that adding or removing fields does not by itself cause InvalidClassException when
     * earlier serialized copies are read; changing this value makes those copies unreadable.
     */
    public static final long serialVersionUID = 4831464539445523855L;

    /**
     * Boxed, so it stays null unless set by the id or full constructor, setId or a direct write;
     * the PlayRecord constructor leaves it null.
     */
    public Long id;

    public String uid;

    public String category;

    public String categoryId;

    public String chapterId;

    public int chapterIndex;

    public String chapterName;

    public String contentId;

    public String contentName;

    /**
     * A String, while createTime is a long; the PlayRecord constructor fills the two from separate
     * getters, so neither is derived from the other here.
     */
    public String createUtcTime;

    public long createTime;

    public String domPos;

    public int duration;

    public long playTime;

    public int playType;

    public String pos;

    /**
     * Boxed unlike the other int flags, so null is distinct from 0. No constructor sets it, so it
     * stays null until setNeedHide is called or the field is written.
     */
    public Integer needHide;

    /**
     * An int copied from record without the null check that duration, playType and sourceType get.
     */
    public int progress;

    public String rightId;

    public String sourceId;

    public int sourceType;

    public String spChapterId;

    public String spContentId;

    public String spId;

    /**
     * Kept as a String, unlike the int progress field; no conversion between the two happens here.
     */
    public String totalProgress;

    public String type;

    /**
     * The PlayRecord constructor sets 0 explicitly; the full constructor takes it from its
     * argument.
     */
    public int syncStatus;

    /**
     * 是否同步到本地
     */
    public boolean syncToLocal = false;

    public int bookFileType;

    public int singleEpub;

    public String picture;

    public int price;

    public String authorName;

    public String anchorName;

    public String summary;

    public int childrenLock;

    public int trialFlag;

    public String audioLanguage;

    public int seriesNum;

    /**
     * Set only by the full constructor, setCurrentPos or a direct write; the PlayRecord
     * constructor leaves it 0 even though it copies playTime and progress.
     */
    public long currentPos;

    /**
     * Stored as a String, not a BookInfo object; nothing here parses it.
     */
    public String bookInfo;

    public String extraInfo;

    /**
     * A free-form String that only the full constructor, the setter or a direct write fills.
     */
    public String versionCode;

    /**
     * Leaves every field at its default: nulls, zeros and syncToLocal false.
     */
    public PreviewRecord() {

    }

    /**
     * Copies only playback and identity fields from record. uid, id, display fields such as
     * picture, price, authorName and summary, and bookInfo, extraInfo and versionCode keep their
     * defaults unless set afterward. record must not be null, since every line dereferences it.
     */
    public PreviewRecord(@NonNull PlayRecord record) {
        syncStatus = 0;
        category = record.getCategory();
        categoryId = record.getCategoryId();
        chapterId = record.getChapterId();
        chapterIndex = record.getChapterIndex();
        chapterName = record.getChapterName();
        contentId = record.getContentId();
        contentName = record.getContentName();
        createTime = record.getCreateTime();
        createUtcTime = record.getCreateTimeUTC();
        domPos = record.getDomPos();
        // Duration, play type and source type are read as boxed values and stored as 0 when null,
        // so a missing value does not throw on unboxing. For example, a record with no duration
        // gives duration 0.
        duration = record.getDuration() == null ? 0 : record.getDuration();
        playTime = record.getPlayTime();
        playType = record.getPlayType() == null ? 0 : record.getPlayType();
        pos = record.getPos();
        progress = record.getProgress();
        rightId = record.getRightId();
        sourceId = record.getSourceId();
        sourceType = record.getSourceType() == null ? 0 : record.getSourceType();
        spChapterId = record.getSpChapterId();
        spContentId = record.getSpContentId();
        spId = record.getSpId();
        totalProgress = record.getTotalProgress();
        type = record.getType();
    }

    /**
     * Sets only id; every other field keeps its default.
     */
    public PreviewRecord(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field except needHide and syncToLocal, taking arguments in a fixed order that
     * differs from field declaration order. Many neighbouring parameters share a type, such as
     * contentId and contentName, or spId, spContentId and spChapterId. Swapping two of them at a
     * call site therefore compiles and silently stores values in the wrong fields.
     */
    public PreviewRecord(Long id, int syncStatus, String uid, String createUtcTime, long createTime,
        String contentId, String contentName, String chapterId, String chapterName, String type, int bookFileType,
        int singleEpub, String picture, int price, String authorName, String anchorName, String summary,
        int childrenLock, int trialFlag, String audioLanguage, long playTime, int duration, int progress,
        int seriesNum, long currentPos, String domPos, String totalProgress, int playType, String bookInfo,
        String spId, String spContentId, String spChapterId, String category, int chapterIndex, int sourceType,
        String sourceId, String pos, String rightId, String categoryId, String extraInfo, String versionCode) {
        this.id = id;
        this.syncStatus = syncStatus;
        this.uid = uid;
        this.createUtcTime = createUtcTime;
        this.createTime = createTime;
        this.contentId = contentId;
        this.contentName = contentName;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.type = type;
        this.bookFileType = bookFileType;
        this.singleEpub = singleEpub;
        this.picture = picture;
        this.price = price;
        this.authorName = authorName;
        this.anchorName = anchorName;
        this.summary = summary;
        this.childrenLock = childrenLock;
        this.trialFlag = trialFlag;
        this.audioLanguage = audioLanguage;
        this.playTime = playTime;
        this.duration = duration;
        this.progress = progress;
        this.seriesNum = seriesNum;
        this.currentPos = currentPos;
        this.domPos = domPos;
        this.totalProgress = totalProgress;
        this.playType = playType;
        this.bookInfo = bookInfo;
        this.spId = spId;
        this.spContentId = spContentId;
        this.spChapterId = spChapterId;
        this.category = category;
        this.chapterIndex = chapterIndex;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.pos = pos;
        this.rightId = rightId;
        this.categoryId = categoryId;
        this.extraInfo = extraInfo;
        this.versionCode = versionCode;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public String getBookInfo() {
        return bookInfo;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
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

    public int getChildrenLock() {
        return childrenLock;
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

    public String getCreateUtcTime() {
        return createUtcTime;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public String getDomPos() {
        return domPos;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * May return null, for example after the PlayRecord constructor, which does not set id.
     */
    public Long getId() {
        return id;
    }

    /**
     * May return null; callers that unbox it to int must check first, or unboxing throws
     * NullPointerException.
     */
    public Integer getNeedHide() {
        return needHide;
    }

    public String getPicture() {
        return picture;
    }

    public long getPlayTime() {
        return playTime;
    }

    public int getPlayType() {
        return playType;
    }

    public String getPos() {
        return pos;
    }

    public int getPrice() {
        return price;
    }

    public int getProgress() {
        return progress;
    }

    public String getRightId() {
        return rightId;
    }

    public int getSeriesNum() {
        return seriesNum;
    }

    public int getSingleEpub() {
        return singleEpub;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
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

    public String getSummary() {
        return summary;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public String getTotalProgress() {
        return totalProgress;
    }

    public int getTrialFlag() {
        return trialFlag;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Defaults to false; no constructor sets it, so only setSyncToLocal or a direct write makes it
     * true.
     */
    public boolean isSyncToLocal() {
        return syncToLocal;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    public void setBookInfo(String bookInfo) {
        this.bookInfo = bookInfo;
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

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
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

    public void setCreateUtcTime(String createUtcTime) {
        this.createUtcTime = createUtcTime;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public void setDomPos(String domPos) {
        this.domPos = domPos;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accepts null, which getNeedHide then returns unchanged.
     */
    public void setNeedHide(Integer needHide) {
        this.needHide = needHide;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public void setSeriesNum(int seriesNum) {
        this.seriesNum = seriesNum;
    }

    public void setSingleEpub(int singleEpub) {
        this.singleEpub = singleEpub;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(int sourceType) {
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

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSyncToLocal(boolean syncToLocal) {
        this.syncToLocal = syncToLocal;
    }

    public void setTotalProgress(String totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setTrialFlag(int trialFlag) {
        this.trialFlag = trialFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
