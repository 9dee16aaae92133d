/*
 * A mutable bundle describing one download: the book, the chapter download info and the play info,
 * plus flags exposed through plain getters and setters.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayInfo;

/**
 * 下载请求
 */
public class DownloadRequest {
    public BookInfo bookInfo;

    public ChapterDownloadInfo chapterInfoEx;

    public PlayInfo playInfo;

    public boolean directDownload;

    /**
     * uptBookInfo and cache default to true, while directDownload and uptEBookCacheInfo default to
     * false.
     */
    public boolean uptBookInfo = true;

    public boolean cache = true;

    public boolean uptEBookCacheInfo;

    /**
     * Sets only the three data objects and does not check them for null; the flags keep their
     * field defaults until their setters are called.
     */
    public DownloadRequest(BookInfo bookInfo, ChapterDownloadInfo chapterInfoEx, PlayInfo playInfo) {
        this.bookInfo = bookInfo;
        this.chapterInfoEx = chapterInfoEx;
        this.playInfo = playInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public ChapterDownloadInfo getChapterInfoEx() {
        return chapterInfoEx;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public boolean isUptBookInfo() {
        return uptBookInfo;
    }

    public boolean isUptEBookCacheInfo() {
        return uptEBookCacheInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setChapterInfoEx(ChapterDownloadInfo chapterInfoEx) {
        this.chapterInfoEx = chapterInfoEx;
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setUptBookInfo(boolean uptBookInfo) {
        this.uptBookInfo = uptBookInfo;
    }

    public void setUptEBookCacheInfo(boolean uptEBookCacheInfo) {
        this.uptEBookCacheInfo = uptEBookCacheInfo;
    }
}
