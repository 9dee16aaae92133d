/*
 * Serializable model for one row of a download list. It pairs a chapter with its book and with
 * listing data such as titles, artists, purchase, lock and expiry values, the download state and
 * selection flags. Most members are plain getters and setters. The derived ones read chapterInfo,
 * downLoadStatue or artist: getChapterSerials() gives the serial of a selected, unpurchased
 * chapter with pay type 1, getChapterSourceInfo() gives the first chapter source, isDownloading()
 * reports an unfinished task, and getTranslator() passes artist and 1003 to ArtistInfoUtils.
 */
package unnamed;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;

import java.io.Serializable;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class DownloadBookItem implements Serializable {
    /**
     * A fixed value, so serialized instances stay compatible with the class as long as it is kept.
     */
    public static final long serialVersionUID = -2523057121350276923L;
    /** 是否允许移动网络下载 */
    public boolean isMobileCanDownload;
    public String bookType;
    public String searchQuery;

    public boolean isHasAddDownLoad;
    /**
     * Must be true for getChapterSerials() to return a serial.
     */
    public boolean isSelect;
    public boolean isCanSelect;

    public BookInfo bookInfo;
    /**
     * The only field the constructor sets; it may be null, in which case getChapterSerials() and
     * getChapterSourceInfo() return null.
     */
    public ChapterInfo chapterInfo;
    /** 下载状态 */
    public LoadState downLoadStatue;
    public String bookName;
    /** 作者名 */
    public String author;
    /**
     * Input to getTranslator(); author is stored separately and is not derived from this list.
     */
    public List<ArtistBriefInfo> artist;

    /** 报播人名字 */
    public String lecture;
    public String spBookId;
    public String spId;
    public String packageId;
    public String stationTag;
    public int childrenLock;
    /** 图片形状 */
    public int pictureShape;
    /* 过期时间 */
    public String expireTime;
    /** 书籍或章节是否购买 */
    public int chapterPurchaseStatus;
    /** 书籍或章节是否购买 */
    public int bookPurchaseStatus;

    public String userBookRightEndTime;

    /** 总集数 */
    public int totalEpisodes;

    /**
     * 构造函数
     *
     * @param chapterInfo 章节
     */
    public DownloadBookItem(ChapterInfo chapterInfo) {
        // Every other field keeps its Java default (null, false or 0) until a setter or direct
        // assignment changes it.
        this.chapterInfo = chapterInfo;
    }

    public List<ArtistBriefInfo> getArtist() {
        return artist;
    }

    public void setArtist(List<ArtistBriefInfo> artist) {
        this.artist = artist;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public int getChapterPurchaseStatus() {
        return chapterPurchaseStatus;
    }

    public void setChapterPurchaseStatus(int chapterPurchaseStatus) {
        this.chapterPurchaseStatus = chapterPurchaseStatus;
    }

    /**
     * 获取章节序列
     *
     * @return 已选中、付费类型为1且未购买的章节序号，否则为null
     */
    public Integer getChapterSerials() {
        // Unselected items never report a serial, whatever the chapter's purchase state.
        if (!isSelect) {
            return null;
        }

        // For example, a selected chapter with pay type 1, not purchased and with serial 5 gives
        // 5; once purchased, the same chapter gives null.
        if (chapterInfo != null && chapterInfo.getChapterPayType() == 1 && !chapterInfo.isPurchase()) {
            return chapterInfo.getChapterSerial();
        }

        return null;
    }

    /** 返回下载任务的第一个片源 */
    public ChapterSourceInfo getChapterSourceInfo() {
        if (null != chapterInfo) {
            List<ChapterSourceInfo> chapterSourceInfos = chapterInfo.getChapterSourceInfos();
            // A null or empty source list yields null rather than an exception.
            if (CollectionUtils.isNotEmpty(chapterSourceInfos)) {
                return chapterSourceInfos.get(0);
            }
        }
        return null;
    }

    public int getChildrenLock() {
        return childrenLock;
    }

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
    }

    public LoadState getDownLoadStatue() {
        return downLoadStatue;
    }

    public void setDownLoadStatue(LoadState downLoadStatue) {
        this.downLoadStatue = downLoadStatue;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getPictureShape() {
        return pictureShape;
    }

    public void setPictureShape(int pictureShape) {
        this.pictureShape = pictureShape;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getStationTag() {
        return stationTag;
    }

    public void setStationTag(String stationTag) {
        this.stationTag = stationTag;
    }

    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    public void setTotalEpisodes(int totalEpisodes) {
        this.totalEpisodes = totalEpisodes;
    }

    public String getTranslator() {
        // Computed on every call from artist; nothing is cached.
        return ArtistInfoUtils.getArtists(artist, 1003);
    }

    public String getUserBookRightEndTime() {
        return userBookRightEndTime;
    }

    public void setUserBookRightEndTime(String userBookRightEndTime) {
        this.userBookRightEndTime = userBookRightEndTime;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }

    public void setCanSelect(boolean isCanSelect) {
        this.isCanSelect = isCanSelect;
    }

    /**
     * 当前任务的下载状态是否处于等待、开始、失败、暂停中
     *
     * @return true or false
     */
    public boolean isDownloading() {
        if (null == downLoadStatue) {
            return false;
        }
        // Pending, starting, failed and paused tasks all count as downloading, so a failed task
        // still reads as unfinished; any other LoadState gives false.
        return downLoadStatue == LoadState.STARTING || downLoadStatue == LoadState.PENDING
            || downLoadStatue == LoadState.FAILED || downLoadStatue == LoadState.PAUSE;
    }

    public boolean isHasAddDownLoad() {
        return isHasAddDownLoad;
    }

    public void setHasAddDownLoad(boolean isHasAddDownLoad) {
        this.isHasAddDownLoad = isHasAddDownLoad;
    }

    /**
     * 是否允许移动网络下载
     *
     * @return true or false
     */
    public boolean isMobileCanDownload() {
        return isMobileCanDownload;
    }

    public void setMobileCanDownload(boolean isMobileCanDownload) {
        this.isMobileCanDownload = isMobileCanDownload;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
