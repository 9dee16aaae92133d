/*
 * Holds the data for one chapter of an album or book: descriptive text, purchase and rights state,
 * download location and size, source identifiers and load state. Each value is a public field and
 * also has a getter/setter pair that reads or writes it directly. Apart from getRightId, which
 * turns a null rightId into an empty string, accessors pass values through unchanged. Three
 * derived checks combine fields: isBookPurchased uses bookPurchaseStatus with a right end time,
 * isEPubFileType tests bookFileType, and isWholeEPub excludes entries whose singleEpub matches
 * GetPlayInfoEvent's single-chapter download type.
 */
package unnamed;

import com.huawei.reader.http.event.GetPlayInfoEvent;

public class BookChapter {
    public String albumAuthor;

    public String albumId;

    public String albumImgUri;

    public String albumLecturer;

    public String albumName;

    public String bookType;

    /**
     * Chapter-level purchase status; isBookPurchased reads bookPurchaseStatus instead, so this
     * value does not affect it.
     */
    public int chapterPurchaseStatus;

    public int chapterSerial;

    public String chapterTitle;

    /**
     * Boxed, so it is null until set; code that unboxes it, as with chapterDownloadSize,
     * chapterTime and startTime, needs a null check.
     */
    public Long chapterTotalSize;

    public int childrenLock;

    // 文件下载大小
    public Long chapterDownloadSize;

    public Long chapterTime;

    public String coverUrl;

    public String chapterId;

    public int pictureShape;

    // 1 表示 EPUB 文件
    public int bookFileType;

    /**
     * Boxed like versionCode, so it can be null, unlike the int fields that default to 0.
     */
    public Integer promotionType;

    public int playSourceType;

    public String spBookId;
    public String spId;
    public String spChapterId;
    public String packageId;
    public String rightId;
    /**
     * Kept as a string; no method in this class reads it.
     */
    public String expireTime;

    public String streamIv;

    public long playSourceVer;
    public int bookPurchaseStatus;
    public Long startTime;
    public int passType;
    /**
     * Read only by isBookPurchased, which passes it to TimeUtils5.isNotExpire when
     * bookPurchaseStatus is 8.
     */
    public String userBookRightEndTime;
    //章节序号
    public int chapterIndex;
    /**
     * Load state of the chapter; the six-argument constructor sets it together with the id, album
     * id, index and file location.
     */
    public LoadState statue;
    //章节下载本地路径
    public String filePath;
    //下载章节的文件名称
    public String fileName;

    public String chapterServerUri;
    public String chapterServerBackupUri;
    public int indexFlag;
    //是否是单章节EPUB
    public int singleEpub;
    //任务的id
    public Long chapterTaskId;

    public Integer versionCode;

    public String getChapterServerUri() {
        return chapterServerUri;
    }

    public void setChapterServerUri(String chapterServerUri) {
        this.chapterServerUri = chapterServerUri;
    }

    public String getChapterServerBackupUri() {
        return chapterServerBackupUri;
    }

    public void setChapterServerBackupUri(String chapterServerBackupUri) {
        this.chapterServerBackupUri = chapterServerBackupUri;
    }

    public int getIndexFlag() {
        return indexFlag;
    }

    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    public int getSingleEpub() {
        return singleEpub;
    }

    public void setSingleEpub(int singleEpub) {
        this.singleEpub = singleEpub;
    }

    public Long getChapterTaskId() {
        return chapterTaskId;
    }

    /**
     * chapterTaskId is boxed, so it stays null until set.
     */
    public void setChapterTaskId(Long chapterTaskId) {
        this.chapterTaskId = chapterTaskId;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Leaves every field at its Java default: null for references and boxed numbers, 0 for ints
     * and longs.
     */
    public BookChapter() {
    }

    /**
     * Sets only chapterId, albumId, statue, chapterIndex, filePath and fileName, so a chapter
     * built this way has bookFileType 0 and isEPubFileType returns false until setBookFileType is
     * called.
     */
    public BookChapter(String chapterId, String albumId, LoadState statue, int
            chapterIndex, String
                               filePath,
                       String fileName) {
        this.chapterId = chapterId;
        this.albumId = albumId;
        this.statue = statue;
        this.chapterIndex = chapterIndex;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getAlbumAuthor() {
        return albumAuthor;
    }

    public void setAlbumAuthor(String albumAuthor) {
        this.albumAuthor = albumAuthor;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumImgUri() {
        return albumImgUri;
    }

    public void setAlbumImgUri(String albumImgUri) {
        this.albumImgUri = albumImgUri;
    }

    public String getAlbumLecturer() {
        return albumLecturer;
    }

    public void setAlbumLecturer(String albumLecturer) {
        this.albumLecturer = albumLecturer;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    public int getBookPurchaseStatus() {
        return bookPurchaseStatus;
    }

    public void setBookPurchaseStatus(int bookPurchaseStatus) {
        this.bookPurchaseStatus = bookPurchaseStatus;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public Long getChapterDownloadSize() {
        return chapterDownloadSize;
    }

    public void setChapterDownloadSize(Long chapterDownloadSize) {
        this.chapterDownloadSize = chapterDownloadSize;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getChapterPurchaseStatus() {
        return chapterPurchaseStatus;
    }

    public void setChapterPurchaseStatus(int chapterPurchaseStatus) {
        this.chapterPurchaseStatus = chapterPurchaseStatus;
    }

    public int getChapterSerial() {
        return chapterSerial;
    }

    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public Long getChapterTime() {
        return chapterTime;
    }

    public void setChapterTime(Long chapterTime) {
        this.chapterTime = chapterTime;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public Long getChapterTotalSize() {
        return chapterTotalSize;
    }

    public void setChapterTotalSize(Long chapterTotalSize) {
        this.chapterTotalSize = chapterTotalSize;
    }

    public int getChildrenLock() {
        return childrenLock;
    }

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public int getPictureShape() {
        return pictureShape;
    }

    public void setPictureShape(int pictureShape) {
        this.pictureShape = pictureShape;
    }

    public int getPlaySourceType() {
        return playSourceType;
    }

    public void setPlaySourceType(int playSourceType) {
        this.playSourceType = playSourceType;
    }

    public long getPlaySourceVer() {
        return playSourceVer;
    }

    public void setPlaySourceVer(long playSourceVer) {
        this.playSourceVer = playSourceVer;
    }

    public Integer getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(Integer promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * Unlike the other getters, maps a null rightId to an empty string, so callers can compare or
     * concatenate without a null check; the field itself still holds null.
     */
    public String getRightId() {
        return rightId == null ? "" : rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public String getSpChapterId() {
        return spChapterId;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public LoadState getStatue() {
        return statue;
    }

    public void setStatue(LoadState statue) {
        this.statue = statue;
    }

    public String getStreamIv() {
        return streamIv;
    }

    public void setStreamIv(String streamIv) {
        this.streamIv = streamIv;
    }

    public String getUserBookRightEndTime() {
        return userBookRightEndTime;
    }

    public void setUserBookRightEndTime(String userBookRightEndTime) {
        this.userBookRightEndTime = userBookRightEndTime;
    }

    /**
     * True for status 1 regardless of the end time; status 8 also needs
     * TimeUtils5.isNotExpire(userBookRightEndTime) to be true; any other status, including the
     * default 0, gives false.
     */
    public boolean isBookPurchased() {
        return bookPurchaseStatus == 1
                ||
                (bookPurchaseStatus == 8 && TimeUtils5.isNotExpire(userBookRightEndTime));
    }

    /**
     * Example: bookFileType 1 with singleEpub not equal to the EPUB_SINGLE_CHAPTER type gives
     * true; bookFileType 1 with singleEpub equal to it gives false, as does any bookFileType other
     * than 1.
     */
    public boolean isWholeEPub() {
        return isEPubFileType() && !isSingleEpub();
    }

    /**
     * The value 1 is the EPUB marker noted on the bookFileType field; a default-constructed
     * chapter has 0 and is not EPUB.
     */
    public boolean isEPubFileType() {
        return bookFileType == 1;
    }

    /**
     * Compares the raw int with the download URL type of
     * GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER, so singleEpub must hold that same
     * numbering.
     */
    public boolean isSingleEpub() {
        return singleEpub == GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER.getDownloadUrlType();
    }
}
