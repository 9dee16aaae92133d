/*
 * Extends BookInfo with four extra strings for a package id, an SP book id, an anchor and a
 * lecture. A BookInfo can be copied in through the constructor or through setBookInfo. Both pass
 * each source getter's value to the matching setter on this object and leave the four extra
 * strings untouched. getPackageId prefers the explicit package id string and otherwise falls back
 * to the inherited book package.
 */
package com.huawei.reader.common.commonplay.bean;

import com.huawei.reader.http.bean.BookInfo;

import unnamed.StringUtils4;

public class CommonBookInfo extends BookInfo {
    public static final long serialVersionUID = -5550334375917841192L;

    /**
     * packageIdStr overrides the book package's id in getPackageId whenever it is non-empty.
     * spBookIdStr is separate from the inherited SP book id that cloneData copies.
     */
    public String packageIdStr;
    public String spBookIdStr;
    public String anchor;
    public String lecture;

    public CommonBookInfo() {
    }

    public CommonBookInfo(BookInfo bookInfo) {
        cloneData(bookInfo);
    }

    /**
     * A null source leaves every field unchanged. Any BookInfo property that is not listed below
     * keeps its current value on this object, so a new property has to be added here to be carried
     * over.
     */
    private void cloneData(BookInfo bookInfo) {
        if (bookInfo != null) {
            setBookId(bookInfo.getBookId());
            setSpId(bookInfo.getSpId());
            setSpName(bookInfo.getSpName());
            setSpBookId(bookInfo.getSpBookId());
            setBookName(bookInfo.getBookName());
            setBookType(bookInfo.getBookType());
            setSummary(bookInfo.getSummary());
            setPicture(bookInfo.getPicture());
            setScore(bookInfo.getScore());
            setAlbumId(bookInfo.getAlbumId());
            setSum(bookInfo.getSum());
            setBeOverFlag(bookInfo.getBeOverFlag());
            setPlayNum(bookInfo.getPlayNum());
            setPlayUserNum(bookInfo.getPlayUserNum());
            setProductionCountry(bookInfo.getProductionCountry());
            setTemplate(bookInfo.getTemplate());
            setReleaseDate(bookInfo.getReleaseDate());
            setArtist(bookInfo.getArtist());
            setPayType(bookInfo.getPayType());
            setCategoryType(bookInfo.getCategoryType());
            setTheme(bookInfo.getTheme());
            setApplyType(bookInfo.getApplyType());
            setAlgId(bookInfo.getAlgId());
            setSettlementExtra(bookInfo.getSettlementExtra());
            setCompat(bookInfo.getCompat());
            setRatingAge(bookInfo.getRatingAge());
            setCornerTag(bookInfo.getCornerTag());
            setAdvert(bookInfo.getAdvert());
            setTags(bookInfo.getTags());
            setChildrenLock(bookInfo.getChildrenLock());
            setIsVip(bookInfo.getIsVip());
            setRatingId(bookInfo.getRatingId());
            setPrice(bookInfo.getPrice());
            setDiscountPrice(bookInfo.getDiscountPrice());
            setCurrencyCode(bookInfo.getCurrencyCode());
            setFractionalCurrencyRate(bookInfo.getFractionalCurrencyRate());
            setTrialFlag(bookInfo.getTrialFlag());
            setPublisher(bookInfo.getPublisher());
            setBookDes(bookInfo.getBookDes());
            setUpdateFrequency(bookInfo.getUpdateFrequency());
            setCollectNum(bookInfo.getCollectNum());
            setPurchaseNum(bookInfo.getPurchaseNum());
            setWordage(bookInfo.getWordage());
            setByThousandWords(bookInfo.getByThousandWords());
            setBookPackage(bookInfo.getBookPackage());
            setColumnList(bookInfo.getColumnList());
            setSortScore(bookInfo.getSortScore());
            setUpdateChapter(bookInfo.getUpdateChapter());
            setRichDescription(bookInfo.getRichDescription());
            setChapterIdList(bookInfo.getChapterIdList());
            setBookFileType(bookInfo.getBookFileType());
            setReleaseDate(bookInfo.getReleaseDate());
            setAudioLanguage(bookInfo.getAudioLanguage());
            setIsbn(bookInfo.getIsbn());
            setAudioLanguageName(bookInfo.getAudioLanguageName());
            setPurchased(bookInfo.isPurchased());
            setPaidChapterCount(bookInfo.getPaidChapterCount());
            setPromotionType(bookInfo.getPromotionType());
            setOnOffShelf(bookInfo.getOnOffShelf());
            setLastUpdateTime(bookInfo.getLastUpdateTime());
            setPath(bookInfo.getPath());
            setRightIds(bookInfo.getRightIds());
            setSingleEpub(bookInfo.getSingleEpub());
            setVipOnly(bookInfo.getVipOnly());
            setComicType(bookInfo.getComicType());
        }
    }

    public String getAnchor() {
        return this.anchor;
    }

    public String getLecture() {
        return this.lecture;
    }

    @Override
    public String getPackageId() {
        // Example: with packageIdStr set to p1, the result is p1 whatever the book package holds.
        // If it is null or empty and a package exists, the package's id is returned. With neither,
        // the result is an empty string.
        if (!StringUtils4.isEmpty(this.packageIdStr)) {
            return this.packageIdStr;
        }
        return (getBookPackage() != null) ? getBookPackage().getPackageId() : "";
    }

    public String getSpBookIdStr() {
        return this.spBookIdStr;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    /**
     * Runs cloneData over the current values: the listed properties are overwritten, the four
     * extra strings are kept, and a null argument changes nothing.
     */
    public void setBookInfo(BookInfo bookInfo) {
        cloneData(bookInfo);
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    /**
     * A non-empty value wins over the book package id in getPackageId. Setting it back to null or
     * empty restores the fallback.
     */
    public void setPackageIdStr(String packageId) {
        this.packageIdStr = packageId;
    }

    public void setSpBookIdStr(String spBookIdStr) {
        this.spBookIdStr = spBookIdStr;
    }
}
