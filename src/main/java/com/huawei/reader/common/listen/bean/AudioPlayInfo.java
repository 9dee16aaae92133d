/*
 * Snapshot of playback for one chapter of a book: the book, the chapter's place and neighbours,
 * play state, speed, duration, progress, cache percent and last play time. One constructor builds
 * a fresh AudioBookInfo holding only a book id; the other takes an existing book with a chapter id
 * and name. Every field except playTime is stored and returned as is, while getPlayTime and
 * setPlayTime clone the Date so the stored one is not shared through them.
 */
package com.huawei.reader.common.listen.bean;

import java.util.Date;

public class AudioPlayInfo {

    /**
     * 书籍信息
     */
    public AudioBookInfo bookInfo;

    /**
     * 章节信息
     */
    public String chapterId;
    public String chapterName;
    public int chapterIndex;
    public int chapterCount;
    public boolean hasPrevChapter;
    public boolean hasNextChapter;
    public long chapterSize;

    /**
     * 播放状态
     */
    public int playState;
    public int playSpeed;
    public long playDuration;
    public long playProgress;
    public int cachedPercent;

    public Date playTime;

    public AudioBookInfo getBookInfo() {
        return bookInfo;
    }

    public int getCachedPercent() {
        return cachedPercent;
    }

    public int getChapterCount() {
        return chapterCount;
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

    public long getChapterSize() {
        return chapterSize;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public long getPlayProgress() {
        return playProgress;
    }

    public int getPlaySpeed() {
        return playSpeed;
    }

    public int getPlayState() {
        return playState;
    }

    public Date getPlayTime() {
        // clone() runs twice, once for the check and once for the result; for a set Date both
        // succeed, and a null field returns null.
        if (playTime != null && playTime.clone() instanceof Date) {
            return (Date) playTime.clone();
        }
        return null;
    }

    /**
     * Only the book id is filled in; for new AudioPlayInfo("b1"), bookInfo.getBookId() gives "b1",
     * the other book fields stay null or 0, and chapterId is null.
     */
    public AudioPlayInfo(String bookId) {
        bookInfo = new AudioBookInfo();
        bookInfo.setBookId(bookId);
    }

    /**
     * Keeps the given AudioBookInfo itself, so later edits to it show here; a null book is stored
     * as null.
     */
    public AudioPlayInfo(AudioBookInfo bookInfo, String chapterId, String chapterName) {
        this.bookInfo = bookInfo;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    public boolean isHasNextChapter() {
        return hasNextChapter;
    }

    public boolean isHasPrevChapter() {
        return hasPrevChapter;
    }

    public void setBookInfo(AudioBookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setCachedPercent(int cachedPercent) {
        this.cachedPercent = cachedPercent;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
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

    public void setChapterSize(long chapterSize) {
        this.chapterSize = chapterSize;
    }

    public void setHasNextChapter(boolean hasNextChapter) {
        this.hasNextChapter = hasNextChapter;
    }

    public void setHasPrevChapter(boolean hasPrevChapter) {
        this.hasPrevChapter = hasPrevChapter;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public void setPlaySpeed(int playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * A null argument is ignored instead of clearing the field, so once playTime is set this
     * setter can replace it but never reset it to null.
     */
    public void setPlayTime(Date playTime) {
        if (playTime != null && playTime.clone() instanceof Date) {
            this.playTime = (Date) playTime.clone();
        }
    }
}
