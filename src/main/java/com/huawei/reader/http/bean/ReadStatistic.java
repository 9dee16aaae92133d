/*
 * Holds four reading counters (total duration, books, chapters and received count) as ints that
 * default to 0, with plain accessors.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 阅读统计
 */
public class ReadStatistic extends CustomFieldHolder {
    /**
     * 总阅读时长
     */
    public int allDuration;

    /**
     * 阅读书籍数量
     */
    public int bookCount;

    /**
     * 阅读章节数量
     */
    public int chapterCount;

    /**
     * 领取数量
     */
    public int receivedCount;

    /**
     * This class fixes no time unit for the duration.
     */
    public int getAllDuration() {
        return allDuration;
    }

    public int getBookCount() {
        return bookCount;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public void setAllDuration(int pAllDuration) {
        this.allDuration = pAllDuration;
    }

    public void setBookCount(int pBookCount) {
        this.bookCount = pBookCount;
    }

    public void setChapterCount(int pChapterCount) {
        this.chapterCount = pChapterCount;
    }

    /**
     * No lower bound is enforced; negative values are kept as given.
     */
    public void setReceivedCount(int pReceivedCount) {
        this.receivedCount = pReceivedCount;
    }

}
