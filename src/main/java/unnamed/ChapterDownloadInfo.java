/*
 * Holds the state for downloading one chapter: the chapter itself, its URL and when that URL was
 * obtained, the local file name and size, rights and purchase data, and flags for first download,
 * starting the reader and refreshing chapter info. Every field is public and also has a getter and
 * setter, so both paths read and write the same value. Callers build it around a chapter, then
 * fill in the rest through setters. playSourceType decides how the item is classified, and a
 * static helper builds the chapter for an EPub header file.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ChapterInfo;

/**
 * 章节下载信息类
 */
public class ChapterDownloadInfo {

    /**
     * 没有设定值，通用的
     */
    public static final int UNSET = -1;

    /**
     * 第一次下载标志
     */
    public boolean firstDownload;

    /**
     * 章节信息
     */
    public ChapterInfo chapterInfo;

    /***
     * 来源类型
     */
    public String fromType;

    /***
     * 促销类型
     */
    public int promotionType;

    /**
     * 章节的url
     */
    public String url;

    /**
     * 是否启动阅读界面的标志
     */
    public boolean startRead;

    /**
     * 获取URL的时间
     */
    public long obtainUrlTime;

    /**
     * 本地下载文件名
     */
    public String fileName;

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 搜索词
     */
    public String searchQuery;

    /**
     * 试听状态，默认为 UNSET
     */
    public int passType = UNSET;

    /**
     * 标志是否要更新章节信息，默认更新
     */
    public boolean uptChapterInfo = true;

    /**
     * 试验参数
     */
    public String experiment;

    /**
     * 起始位置
     */
    public long startPosition;

    /**
     * 书籍类型
     */
    public int playSourceType;

    /**
     * 书籍版本
     */
    public long playSourceVer;

    /**
     * 书籍权益Id
     */
    public String rightId;

    /**
     * 书籍权益过期时间
     */
    public String expireTime;

    /**
     * 用户书籍权益结束时间
     */
    public String userBookRightEndTime;

    /**
     * 书籍购买情况
     */
    public int bookPurchaseStatus;

    public int getBookPurchaseStatus() {
        return bookPurchaseStatus;
    }

    public void setBookPurchaseStatus(int bookPurchaseStatus) {
        this.bookPurchaseStatus = bookPurchaseStatus;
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

    public ChapterDownloadInfo(@NonNull ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * 这个表示第一次下载么
     *
     * @return 是否第一次下载
     */
    public boolean isFirstDownload() {
        // Stays false until setFirstDownload(true) is called; nothing else in this class changes
        // it.
        return firstDownload;
    }

    public void setFirstDownload(boolean firstDownload) {
        this.firstDownload = firstDownload;
    }

    /**
     * Returns UNSET (-1) until setPassType assigns a value, which lets callers tell a never-set
     * pass type from a real one.
     */
    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public boolean isStartRead() {
        return startRead;
    }

    public void setStartRead(boolean startRead) {
        this.startRead = startRead;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Never returns null, so callers can chain calls on the result even after a null chapter was
     * passed to the constructor or to setChapterInfo.
     */
    public ChapterInfo getChapterInfo() {
        if (null == this.chapterInfo) {
            // The empty ChapterInfo is new on each call and never stored, so changes made to it
            // are lost and the next call returns another empty object.
            return new ChapterInfo();
        } else {
            return this.chapterInfo;
        }
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getUserBookRightEndTime() {
        return userBookRightEndTime;
    }

    public void setUserBookRightEndTime(String userBookRightEndTime) {
        this.userBookRightEndTime = userBookRightEndTime;
    }

    public String getRightId() {
        return rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public long getObtainUrlTime() {
        return obtainUrlTime;
    }

    public void setObtainUrlTime(long obtainUrlTime) {
        this.obtainUrlTime = obtainUrlTime;
    }

    /**
     * Reports true unless setUptChapterInfo(false) was called, because the field starts as true
     * rather than the Java default.
     */
    public boolean isUptChapterInfo() {
        return uptChapterInfo;
    }

    public void setUptChapterInfo(boolean uptChapterInfo) {
        this.uptChapterInfo = uptChapterInfo;
    }

    public String getExperiment() {
        return experiment;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    /**
     * 判断是单章epub
     *
     * @return 是否单章epub
     */
    public boolean isSingleEpub() {
        // This is an exact match on playSourceType, so the default 0 gives false. Because one
        // field holds the type, this check and isEPubHeaderFile can never both be true.
        return playSourceType == 101;
    }

    /**
     * 判断是EPub书籍头文件
     *
     * @return 是否EPub书籍头文件
     */
    public boolean isEPubHeaderFile() {
        return playSourceType == 102;
    }

    /**
     * Builds a placeholder chapter from the book id alone: the id also becomes the chapter id, and
     * the index is UNSET. For example, bookId "B1" gives bookId "B1", chapterId "B1" and
     * chapterIndex -1. It is static and touches no instance; a caller must wrap the result in a
     * ChapterDownloadInfo.
     */
    public static ChapterInfo getEPubHeaderFileChapterInfo(String bookId) {
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setBookId(bookId);
        chapterInfo.setChapterId(bookId);
        chapterInfo.setChapterIndex(UNSET);
        return chapterInfo;
    }
}
