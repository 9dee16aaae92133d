/*
 * Holds one cached file entry for a book or chapter: where the file is stored, its sizes, its
 * source URL, and purchase and play-source data, plus an optional slice list and BookInfo and
 * ChapterInfo objects. EBookCacheInfoDao writes each field to one table row and fills a new
 * instance from a row, storing the list and the two objects as JSON text. The three helper methods
 * at the end derive flags from divideDownload and playSourceType.
 */
package com.huawei.reader.common.load.cache.db;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

import unnamed.CacheSliceInfo;
import unnamed.CustomFieldHolder;

public class EBookCacheInfo extends CustomFieldHolder {
    /**
     * isDivideDownload tests divideDownload only against this value, so 0 and every other value
     * mean not divided.
     */
    public static final int DIVIDE_DOWNLOAD_YES = 1;

    /**
     * Primary key of the table row; the DAO treats an entity whose id is empty as having no key.
     */
    public String uniqueId;

    public long versionCode;

    public String bookId;

    public String chapterId;

    public String fileName;

    public long fileSize;

    public long cachedSize;

    public String url;

    public long obtainUrlTime;

    public String filePath;

    public int bookFileType;

    public int chapterSerial;

    public String expireTime;

    public int chapterPurchaseStatus;

    public long playSourceVer;

    public int playSourceType;

    /**
     * Starts at -1 instead of 0 on a new instance; when the DAO loads a row, readEntity replaces
     * it with the stored column value.
     */
    public int passType = -1;

    public String downloadTaskId;

    public String rightId;

    public int divideDownload;

    /**
     * Persisted as JSON text only when it is not empty; an empty list is written as NULL and comes
     * back from the DAO as null, not as an empty list.
     */
    public List<CacheSliceInfo> cacheSliceInfoList;

    /**
     * Saved as JSON text in its own column and rebuilt from that JSON on read.
     */
    public BookInfo bookInfo;

    public ChapterInfo chapterInfo;

    /**
     * The DAO builds each entity with this constructor and then fills it through the setters.
     */
    public EBookCacheInfo() {
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCachedSize() {
        return cachedSize;
    }

    public void setCachedSize(long cachedSize) {
        this.cachedSize = cachedSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getObtainUrlTime() {
        return obtainUrlTime;
    }

    public void setObtainUrlTime(long obtainUrlTime) {
        this.obtainUrlTime = obtainUrlTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    public int getChapterSerial() {
        return chapterSerial;
    }

    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getChapterPurchaseStatus() {
        return chapterPurchaseStatus;
    }

    public void setChapterPurchaseStatus(int chapterPurchaseStatus) {
        this.chapterPurchaseStatus = chapterPurchaseStatus;
    }

    public long getPlaySourceVer() {
        return playSourceVer;
    }

    public void setPlaySourceVer(long playSourceVer) {
        this.playSourceVer = playSourceVer;
    }

    public int getPlaySourceType() {
        return playSourceType;
    }

    public void setPlaySourceType(int playSourceType) {
        this.playSourceType = playSourceType;
    }

    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public int getDivideDownload() {
        return divideDownload;
    }

    public void setDivideDownload(int divideDownload) {
        this.divideDownload = divideDownload;
    }

    public List<CacheSliceInfo> getCacheSliceInfoList() {
        return cacheSliceInfoList;
    }

    public void setCacheSliceInfoList(List<CacheSliceInfo> cacheSliceInfoList) {
        this.cacheSliceInfoList = cacheSliceInfoList;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public String getDownloadTaskId() {
        return downloadTaskId;
    }

    public void setDownloadTaskId(String downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public String getRightId() {
        return rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    /**
     * 是否分片下载
     *
     * @return true 分片下载
     */
    public boolean isDivideDownload() {
        // Example: divideDownload 1 gives true; 0 or 2 gives false.
        return divideDownload == DIVIDE_DOWNLOAD_YES;
    }

    /**
     * 是否是全本EPub
     *
     * @return true是全本EPub
     */
    public boolean isWholeEPub() {
        // With playSourceType 0 the answer comes from bookInfo; a null bookInfo gives false.
        if (playSourceType == 0) {
            return bookInfo != null && bookInfo.isWholeEPub();
        }
        // Any type other than 0 is decided by value alone: 3 or 4 gives true whatever bookInfo
        // holds, and every other value gives false.
        return playSourceType == 3
            || playSourceType == 4;
    }

    /**
     * 是否是EPub的Header文件
     *
     * @return true表示是EPub的Header文件
     */
    public boolean isEPubHeaderFile() {
        // True only for playSourceType 102; this is separate from isWholeEPub, which returns false
        // for 102.
        return playSourceType == 102;
    }
}
