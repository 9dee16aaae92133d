/*
 * Describes the push and reading state of one recommended book: which book, when it was first and
 * last pushed and to which user, how far it was read, and optionally its full book details. All
 * fields are public and mirrored by plain getters and setters with no parsing or checks.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class ContentPushInfo extends CustomFieldHolder {
    /**
     * String the bookId of recommended book
     */
    public String bookId;

    /**
     * String the first pushing time
     */
    public String firstPushTime;

    /**
     * String the time of last recommendation
     *
     */
    public String lastPushTime;

    /**
     * String last user ID of recommendation
     *
     */
    public String lastPushUserId;

    /**
     * String read to the last chapter ID
     *
     */
    public String lastReadChapterId;

    /**
     * String read to the last chapter name
     *
     */
    public String lastReadChapterName;

    /**
     * Book Information
     *
     */
    public BookInfo linkedBookInfo;

    /**
     * Number of chapters read
     *
     */
    public Integer readChapterCount;

    public String getBookId() {
        return bookId;
    }

    public String getFirstPushTime() {
        return firstPushTime;
    }

    /**
     * The push times are kept as the strings they were set with; nothing here parses them or
     * checks that lastPushTime is not before firstPushTime, so callers comparing them must convert
     * them first.
     */
    public String getLastPushTime() {
        return lastPushTime;
    }

    public String getLastPushUserId() {
        return lastPushUserId;
    }

    public String getLastReadChapterId() {
        return lastReadChapterId;
    }

    public String getLastReadChapterName() {
        return lastReadChapterName;
    }

    public BookInfo getLinkedBookInfo() {
        return linkedBookInfo;
    }

    /**
     * readChapterCount is a boxed Integer and may be null when unset; unboxing it into an int
     * without a check throws NullPointerException.
     */
    public Integer getReadChapterCount() {
        return readChapterCount;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setFirstPushTime(String firstPushTime) {
        this.firstPushTime = firstPushTime;
    }

    public void setLastPushTime(String lastPushTime) {
        this.lastPushTime = lastPushTime;
    }

    public void setLastPushUserId(String lastPushUserId) {
        this.lastPushUserId = lastPushUserId;
    }

    public void setLastReadChapterId(String lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public void setLastReadChapterName(String lastReadChapterName) {
        this.lastReadChapterName = lastReadChapterName;
    }

    public void setLinkedBookInfo(BookInfo linkedBookInfo) {
        this.linkedBookInfo = linkedBookInfo;
    }

    public void setReadChapterCount(Integer readChapterCount) {
        this.readChapterCount = readChapterCount;
    }
}
