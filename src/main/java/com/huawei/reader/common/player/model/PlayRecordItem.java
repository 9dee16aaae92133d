/*
 * Holds one playback record for a book chapter as a plain mutable bean: every field is public and
 * paired with a getter and setter that read or write it directly, with no validation, copying or
 * defaults, so reading through a getter and reading the field always agree.
 */
package com.huawei.reader.common.player.model;

/**
 * A new instance has null strings, zero ints and false for the sync flag until a setter or a
 * direct field write fills them.
 */
public class PlayRecordItem {
    /**
     * Exposed through getPercentAvailable and setPercentAvailable, whose names drop the m prefix.
     */
    public int mPercentAvailable;

    public String bookId;

    public String bookName;

    public String chapterId;

    public String chapterName;

    public int chapterIndex;

    public String playId;

    public int playProgress;

    public String spId;

    public int positionSec;

    public String spBookId;

    public String spChapterId;

    /**
     * Read by isNeedSyncNow() and written by setNeedSyncNow(); the setter name drops the is
     * prefix.
     */
    public boolean isNeedSyncNow;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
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

    public int getPercentAvailable() {
        return mPercentAvailable;
    }

    public String getPlayId() {
        return playId;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public int getPositionSec() {
        return positionSec;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public String getSpChapterId() {
        return spChapterId;
    }

    public String getSpId() {
        return spId;
    }

    public boolean isNeedSyncNow() {
        return isNeedSyncNow;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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

    public void setNeedSyncNow(boolean isNeedSyncNow) {
        this.isNeedSyncNow = isNeedSyncNow;
    }

    /**
     * Stores the int as given; nothing keeps it in a percentage range, so negative or over-100
     * values pass straight through.
     */
    public void setPercentAvailable(int mPercentAvailable) {
        this.mPercentAvailable = mPercentAvailable;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setPositionSec(int positionSec) {
        this.positionSec = positionSec;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
