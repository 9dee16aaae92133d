/*
 * Carries one chapter's data as a Serializable bean whose fields are all public, so callers may
 * read and write them directly or through the matching getters and setters. Three constructors
 * build an empty instance, one with only the id set, or one that fills every instance field except
 * the index flag. No accessor checks or changes its value.
 */
package com.huawei.reader.bookshelf.api.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Book chapter database class
 */
@Keep
public class BookshelfChapterEntity implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = 3428845894311900896L;
    /**
     * Boxed, so it stays null until a constructor or setId assigns it, unlike the primitive int
     * fields, which default to 0.
     */
    public Long id;

    public String bookId;

    public String chapterId;

    public String chapterName;

    public String chapterDes;

    public String onlineTime;

    public int chapterType;

    public int chapterIndex;

    public int chapterSerial;

    public String chapterSourceInfos;

    public String picture;

    /**
     * Boxed Integer, so it may be null and getChapterPayType returns it as is; unboxing that
     * result into an int when it is null throws a NullPointerException.
     */
    public Integer chapterPayType;

    public String sections;

    /**
     * The counts and positions below are boxed Long values and stay null after the no-argument or
     * id-only constructor.
     */
    public Long playNum;

    public Long wordNum;

    public Long startPos;

    public Long endPos;

    /**
     * No constructor sets this field, so it is 0 unless setIndexFlag is called afterwards.
     */
    public int indexFlag;

    /**
     * Leaves every reference field null and every int field 0.
     */
    public BookshelfChapterEntity() {
    }

    /**
     * Sets only the id; all other fields keep the same defaults as with the empty constructor.
     */
    public BookshelfChapterEntity(Long id) {
        this.id = id;
    }

    /**
     * Assigns its seventeen arguments, in order, to the fields of the same names; indexFlag is not
     * among them, so a caller that needs it must call setIndexFlag after construction.
     */
    public BookshelfChapterEntity(Long id, String bookId, String chapterId, String chapterName, String chapterDes,
        String onlineTime, int chapterType, int chapterIndex, int chapterSerial, String chapterSourceInfos,
        String picture, Integer chapterPayType, String sections, Long playNum, Long wordNum,
        Long startPos, Long endPos) {
        this.id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterDes = chapterDes;
        this.onlineTime = onlineTime;
        this.chapterType = chapterType;
        this.chapterIndex = chapterIndex;
        this.chapterSerial = chapterSerial;
        this.chapterSourceInfos = chapterSourceInfos;
        this.picture = picture;
        this.chapterPayType = chapterPayType;
        this.sections = sections;
        this.playNum = playNum;
        this.wordNum = wordNum;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterDes() {
        return chapterDes;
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

    public Integer getChapterPayType() {
        return chapterPayType;
    }

    public int getChapterSerial() {
        return chapterSerial;
    }

    public String getChapterSourceInfos() {
        return chapterSourceInfos;
    }

    public int getChapterType() {
        return chapterType;
    }

    public Long getEndPos() {
        return endPos;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns 0 for any instance built by a constructor and never passed to setIndexFlag.
     */
    public int getIndexFlag() {
        return indexFlag;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getPicture() {
        return picture;
    }

    public Long getPlayNum() {
        return playNum;
    }

    public String getSections() {
        return sections;
    }

    public Long getStartPos() {
        return startPos;
    }

    public Long getWordNum() {
        return wordNum;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterDes(String chapterDes) {
        this.chapterDes = chapterDes;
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

    public void setChapterPayType(Integer chapterPayType) {
        this.chapterPayType = chapterPayType;
    }

    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public void setChapterSourceInfos(String chapterSourceInfos) {
        this.chapterSourceInfos = chapterSourceInfos;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public void setEndPos(Long endPos) {
        this.endPos = endPos;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlayNum(Long playNum) {
        this.playNum = playNum;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public void setStartPos(Long startPos) {
        this.startPos = startPos;
    }

    public void setWordNum(Long wordNum) {
        this.wordNum = wordNum;
    }
}
