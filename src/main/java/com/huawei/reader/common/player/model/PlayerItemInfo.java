/*
 * Describes one playable chapter item: identifiers, display names, stream source (url or
 * localPath), timing and cache values. It implements IPlayerInfo so player code can read the
 * player, book and chapter ids through that interface, and it is Serializable so a whole item can
 * be passed or stored as one object. The fields are public, so direct writes skip the
 * normalization that setChapterId and setUrl apply, and direct reads skip the null handling in the
 * name getters.
 */
package com.huawei.reader.common.player.model;

import com.huawei.hvi.ability.util.StringUtils;

import java.io.Serializable;

public final class PlayerItemInfo implements IPlayerInfo, Serializable {
    /**
     * A fixed version id keeps serialized items readable after compatible field changes; changing
     * it makes earlier serialized forms fail to deserialize.
     */
    public static final long serialVersionUID = -1417488711979023464L;

    public String spId;

    public String playerId;

    public String bookName;

    public String bookId;

    public String chapterId;

    public String chapterName;

    public int chapterIndex;

    public int chapterPurchaseStatus;

    public int duration;

    public String url;

    public int startSec;

    public String expireTime;

    public String streamIv;

    public String localPath;

    public int promotionType;

    /**
     * Boxed Integer, so unlike the int fields it is null when never set.
     */
    public Integer versionCode;

    /**
     * Held as a double, unlike the integer cachePercent and startSec.
     */
    public double startPlayPercent;

    public int cachePercent;

    @Override
    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        // Returns an empty string instead of null so callers can show the name without a null
        // check; getBookId has no such fallback and may return null.
        return bookName == null ? "" : bookName;
    }

    public int getCachePercent() {
        return cachePercent;
    }

    @Override
    public String getChapterId() {
        return chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public String getChapterName() {
        return chapterName == null ? "" : chapterName;
    }

    public int getChapterPurchaseStatus() {
        return chapterPurchaseStatus;
    }

    public int getDuration() {
        return duration;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public String getSpId() {
        return spId;
    }

    public double getStartPlayPercent() {
        return startPlayPercent;
    }

    public int getStartSec() {
        return startSec;
    }

    public String getStreamIv() {
        return streamIv;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCachePercent(int cachePercent) {
        this.cachePercent = cachePercent;
    }

    public void setChapterId(String chapterId) {
        // Passed through StringUtils.trimNonNullStr with an empty default rather than stored as
        // given, unlike most other setters here.
        this.chapterId = StringUtils.trimNonNullStr(chapterId, "");
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterPurchaseStatus(int chapterPurchaseStatus) {
        this.chapterPurchaseStatus = chapterPurchaseStatus;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartPlayPercent(double startPlayPercent) {
        this.startPlayPercent = startPlayPercent;
    }

    public void setStartSec(int startSec) {
        this.startSec = startSec;
    }

    public void setStreamIv(String streamIv) {
        this.streamIv = streamIv;
    }

    public void setUrl(String url) {
        // Same normalization as setChapterId; assigning the url field directly bypasses it.
        this.url = StringUtils.trimNonNullStr(url, "");
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
