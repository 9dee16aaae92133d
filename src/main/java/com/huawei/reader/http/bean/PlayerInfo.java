/*
 * Holds what the player needs for the current chapter of a book: book and chapter metadata, the
 * playable url and size, trial values, start position and status flags. It is Serializable and
 * Cloneable, and clone copies an instance through super.clone. Defaults matter here: chapterIndex
 * starts at INVALID_CHAPTER_INDEX and needPlay starts true. Every other field starts at null, 0 or
 * false.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

import unnamed.AdDisplayConfig;
import unnamed.AppLog2;
import unnamed.CustomFieldHolder;

/**
 * 播放器播放信息
 */
public class PlayerInfo extends CustomFieldHolder implements Serializable, Cloneable {
    /**
     * Marks an unset chapterIndex. It is also the field's initial value, so a fresh instance never
     * reads as chapter 0.
     */
    public static final int INVALID_CHAPTER_INDEX = -1;

    /**
     * Log tag used by clone when copying fails.
     */
    public static final String TAG = "Request_PlayerInfo";

    /**
     * Fixed so serialized instances stay compatible. Changing it breaks Java deserialization of
     * instances already written.
     */
    public static final long serialVersionUID = 354315977716802522L;

    /**
     * 书籍作者
     */
    public String authors;

    /**
     * 书籍描述
     */
    public String bookDes;

    /**
     * 书籍ID
     */
    public String bookId;

    /**
     * 书籍名称
     */
    public String bookName;

    /**
     * 书籍类型
     */
    public String bookType;

    /**
     * 主播
     */
    public String broadcaster;

    /**
     * 类别
     */
    public String categoryType;

    /**
     * 章节Id
     */
    public String chapterId;

    /**
     * 当前播放的章节索引号
     */
    public int chapterIndex = INVALID_CHAPTER_INDEX;

    /**
     * 章节名称
     */
    public String chapterName;

    /**
     * 章节序号
     */
    public int chapterSerial;

    /**
     * 章节状态
     */
    public int chapterStatus;

    /**
     * 儿童锁
     */
    public int childrenLock;

    /**
     * 本章时长
     */
    public int duration;

    /**
     * Whether the chapter is free, the audio url and its file size, as the playlist sets them from the chapter's first
     * source.
     */
    public boolean free;

    public String url;

    /**
     * An int, so values above Integer.MAX_VALUE cannot be stored.
     */
    public int chapterFileSize;

    public int indexFlag;

    /**
     * 操作来源
     */
    public OperateFromType operateFromType;

    public String packageId;

    /**
     * 封面图片地址
     */
    public String picUrl;

    /**
     * When this is non-null, Java serialization of the whole PlayerInfo requires its object to be
     * serializable, or it fails with NotSerializableException. Null is written without issue.
     */
    public AdDisplayConfig picture;

    /**
     * 播放状态
     */
    public boolean playStatus;

    /**
     * 是否购买
     */
    public boolean isPurchase;

    public String spBookId;

    public String spId;

    public String spItemId;

    public String spItemType;

    /**
     * 章节播放开始位置
     */
    public int startTime;

    public int sum;

    public int total;

    /**
     * 是否试听
     */
    public int trial;

    /**
     * 试听时长
     */
    public int trialDuration;

    /**
     * Starts true, so a new instance asks for playback unless setNeedPlay(false) is called.
     */
    public boolean needPlay = true;

    /**
     * Returns the super.clone copy cast to PlayerInfo. If CloneNotSupportedException is thrown, it
     * is logged under TAG and null is returned, so callers must check the result for null. This
     * method does no deep copy, so object fields such as picture are not duplicated here.
     */
    @Override
    public Object clone() {
        PlayerInfo out = null;
        try {
            out = (PlayerInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            AppLog2.e(TAG, "clone playerInfo error");
        }
        return out;
    }

    public String getAuthors() {
        return authors;
    }

    public String getBookDes() {
        return bookDes;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookType() {
        return bookType;
    }

    public String getBroadcaster() {
        return broadcaster;
    }

    public String getCategoryType() {
        return categoryType;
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

    public int getChapterSerial() {
        return chapterSerial;
    }

    public int getChapterStatus() {
        return chapterStatus;
    }

    public int getChildrenLock() {
        return childrenLock;
    }

    public int getDuration() {
        return duration;
    }

    public int getIndexFlag() {
        return indexFlag;
    }

    public OperateFromType getOperateFromType() {
        return operateFromType;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpItemId() {
        return spItemId;
    }

    public String getSpItemType() {
        return spItemType;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getSum() {
        return sum;
    }

    public int getTotal() {
        return total;
    }

    public int getTrial() {
        return trial;
    }

    public int getTrialDuration() {
        return trialDuration;
    }

    public boolean isNeedPlay() {
        return needPlay;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public boolean isPurchase() {
        return isPurchase;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public void setBookDes(String bookDes) {
        this.bookDes = bookDes;
    }

    public void setBookId(@NonNull String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setBroadcaster(String broadcaster) {
        this.broadcaster = broadcaster;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Accepts any int, including INVALID_CHAPTER_INDEX to return the field to its unset value.
     */
    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public void setChapterStatus(int chapterStatus) {
        this.chapterStatus = chapterStatus;
    }

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChapterFileSize(int chapterFileSize) {
        this.chapterFileSize = chapterFileSize;
    }

    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    /**
     * May be left null, which matches neither FROM_FLOAT_BAR nor FROM_OTHER.
     */
    public void setOperateFromType(OperateFromType operateFromType) {
        this.operateFromType = operateFromType;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public void setPurchase(boolean purchase) {
        this.isPurchase = purchase;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpItemId(String spItemId) {
        this.spItemId = spItemId;
    }

    public void setSpItemType(String spItemType) {
        this.spItemType = spItemType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setTrialDuration(int trialDuration) {
        this.trialDuration = trialDuration;
    }

    /**
     * 播放器播放来源
     */
    public enum OperateFromType {
        /**
         * Java serialization writes enum constants by name, so renaming a constant breaks reading
         * stored instances, while reordering does not.
         */
        FROM_FLOAT_BAR, FROM_OTHER
    }
}
