/*
 * An immutable record of one chapter download for logging. It holds a book id, a chapter id, a
 * chapter name and an ifType string, all set once in the constructor. The getters for book id,
 * chapter id and chapter name turn null into an empty string.
 */
package com.huawei.reader.content.entity;

import java.io.Serializable;

public class DownloadLogInfo implements Serializable {
    public static final long serialVersionUID = -296340039074561630L;

    public final String bookId;

    public final String chapterId;

    public final String chapterName;

    public final String ifType;


    public DownloadLogInfo(String bookId, String chapterId, String chapterName, String ifType) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.ifType = ifType;
    }

    public String getBookId() {
        return bookId == null ? "" : bookId;
    }

    public String getChapterId() {
        return chapterId == null ? "" : chapterId;
    }

    public String getChapterName() {
        return chapterName == null ? "" : chapterName;
    }

    /**
     * Unlike the other getters, this returns ifType as it is, so the result can be null.
     */
    public String getIfType() {
        return ifType;
    }
}
