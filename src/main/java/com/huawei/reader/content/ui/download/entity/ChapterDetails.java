/*
 * Wraps one ChapterInfo with the per-row state a chapter list needs: selection, purchase status,
 * download state and book-level fields repeated on each chapter. Only chapterInfo is set by the
 * constructor; every other field starts at its Java default until a setter or direct write fills
 * it. getChapterSerials yields a serial only for a selected, paid and not yet purchased chapter,
 * and null otherwise, so non-buyable rows can be filtered out. isDownloading and
 * getChapterSourceInfo derive their answers from downLoadStatue and chapterInfo, and both tolerate
 * those fields being null.
 */
package com.huawei.reader.content.ui.download.entity;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import unnamed.LoadState;

import java.io.Serializable;
import java.util.List;

/**
 * 用以转化章节实体的bean
 */
public class ChapterDetails implements Serializable {
    /**
     * Fixed serialization id; changing it breaks deserialization of instances stored earlier.
     */
    public static final long serialVersionUID = -8943579748868733057L;

    public int chapterPurchaseStatus;

    public String lecture;

    // 是否选中
    public boolean isSelect;

    // 供应商书籍id
    public String spBookId;

    // 供应商id
    public String spId;

    public String packageId;

    public String bookType;

    public String bookName;

    // 总集数
    public int totalEpisodes;

    public String author;

    public int pictureShape;

    public String stationTag;

    public List<ArtistBriefInfo> artist;

    public boolean isMobileCanDownload;

    // 是否已经加入下载
    public boolean isHasAddDownLoad;

    /**
     * Null means no download state is known; isDownloading then reports false.
     */
    public LoadState downLoadStatue;

    /**
     * May be null, whether set to null by the constructor or by setChapterInfo; the derived
     * getters check it before use.
     */
    public ChapterInfo chapterInfo;

    /**
     * isSelect, isHasAddDownLoad and the other flags start false, the ints 0 and the references
     * null.
     */
    public ChapterDetails(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public int getChapterPurchaseStatus() {
        return chapterPurchaseStatus;
    }

    public void setChapterPurchaseStatus(int chapterPurchaseStatus) {
        this.chapterPurchaseStatus = chapterPurchaseStatus;
    }

    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getStationTag() {
        return stationTag;
    }

    public void setStationTag(String stationTag) {
        this.stationTag = stationTag;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public List<ArtistBriefInfo> getArtist() {
        return artist;
    }

    public void setArtist(List<ArtistBriefInfo> artist) {
        this.artist = artist;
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

    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    public void setTotalEpisodes(int totalEpisodes) {
        this.totalEpisodes = totalEpisodes;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPictureShape() {
        return pictureShape;
    }

    public void setPictureShape(int pictureShape) {
        this.pictureShape = pictureShape;
    }

    public boolean isMobileCanDownload() {
        return isMobileCanDownload;
    }

    public void setMobileCanDownload(boolean mobileCanDownload) {
        isMobileCanDownload = mobileCanDownload;
    }

    public boolean isHasAddDownLoad() {
        return isHasAddDownLoad;
    }

    public void setHasAddDownLoad(boolean hasAddDownLoad) {
        isHasAddDownLoad = hasAddDownLoad;
    }

    public LoadState getDownLoadStatue() {
        return downLoadStatue;
    }

    public void setDownLoadStatue(LoadState downLoadStatue) {
        this.downLoadStatue = downLoadStatue;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    /**
     * Example: selected, pay type 1, not purchased, serial 7 gives 7. The same chapter once
     * purchased, or with pay type 0, gives null.
     */
    public Integer getChapterSerials() {
        if (!isSelect()) {
            return null;
        }
        if (chapterInfo == null) {
            return null;
        }
        // Only pay type 1 counts as buyable; any other value, and any chapter already purchased,
        // returns null.
        if (chapterInfo.getChapterPayType() != 1 || chapterInfo
            .isPurchase()) {
            return null;
        }
        return chapterInfo.getChapterSerial();
    }

    /**
     * 是否正在下载
     *
     * @return true表示正在下载
     */
    public boolean isDownloading() {
        if (downLoadStatue == null) {
            return false;
        }
        // FAILED and PAUSE count as downloading along with STARTING and PENDING. Any other
        // LoadState value returns false.
        return downLoadStatue == LoadState.STARTING || downLoadStatue == LoadState.PENDING || downLoadStatue
            == LoadState.FAILED || downLoadStatue == LoadState.PAUSE;
    }

    /**
     * 获取章节的资源信息
     *
     * @return 第一个资源信息，没有时返回null
     */
    public ChapterSourceInfo getChapterSourceInfo() {
        if (chapterInfo == null) {
            return null;
        }
        List<ChapterSourceInfo> sourceInfos = chapterInfo.getChapterSourceInfos();
        // Only the first source is returned and the rest are ignored. A null or empty list gives
        // null.
        if (CollectionUtils.isNotEmpty(sourceInfos)) {
            return sourceInfos.get(0);
        }
        return null;
    }
}
