/*
 * Holds one downloaded audio track's row from the listening download-history table, together with
 * details of the album it belongs to, as a mutable bean with public fields plus getters and
 * setters. QtTbDownloadHistoryDBManger loads these rows through the generated DAO, filtering on
 * userId and ordering by updateDate, and writes them back after migration. Album and audio ids are
 * primitive longs that implement the supertype's id accessors, so they default to 0. Every other
 * field is boxed or a String and stays null until set, so null means a column with no value.
 */
package com.huawei.reader.listen.loader.migration.qtdb;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 听书下载历史 type
 *
 */
public class QtTbDownloadHistory extends CustomFieldHolder implements QtDbBean, Serializable {
    /**
     * Fixed stream id; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 6669292092563684774L;
    public String albumName;
    public String albumLargeImageUrl;
    public String albumSmallImageUrl;
    public String downloadPath;
    /**
     * Kept as text, like playDuration and albumPlayCount; nothing here parses or validates the
     * format.
     */
    public String audioUpdateTime;
    public String playDuration;
    /**
     * Owner of the record; queryAll treats the literal value "Migrated##" as already migrated and
     * returns only rows whose userId is null or any other value.
     */
    public String userId;
    public String albumPlayCount;
    public String albumPodcasters;
    public String albumItemType;
    public String albumItemId;
    public String audioName;

    public Double audioSize;

    public Float albumPrice;
    public Float albumPromotionalPrice;

    public Integer audioPosition;
    public Integer programCount;

    /**
     * Boxed so an unset date stays null; queryAll orders its results by updateDate, newest first.
     */
    public Long createDate;
    public Long updateDate;

    public Boolean audioIsFree;
    public Boolean highQuality;
    public Boolean isAssetKept;
    public Boolean audioAccessible;

    /**
     * Primitive, unlike the other fields, so a bean made by the no-argument constructor reports 0
     * for both ids rather than null.
     */
    public long albumId;
    public long audioId;

    /**
     * Leaves every object field null and both ids 0; the setters fill it in afterwards.
     */
    public QtTbDownloadHistory() {}

    /**
     * Builds a bean that carries only the audio id; albumId stays 0 and all other fields stay
     * null.
     */
    public QtTbDownloadHistory(long audioId)
    {
        this.audioId = audioId;
    }

    /**
     * Stores each argument as given, with no checks. The argument order (albumId, audioId,
     * audioName, albumName, the image URLs, downloadPath and so on) differs from the field
     * declaration order. Neighbours often share a type: userId through albumItemId are five
     * adjacent Strings, the two prices are Floats and the last four are Booleans. A swapped
     * argument therefore compiles silently, so keep positional callers aligned when adding a
     * column.
     */
    public QtTbDownloadHistory(long albumId, long audioId, String audioName, String albumName, String albumLargeImageUrl,
                               String albumSmallImageUrl, String downloadPath, Double audioSize, Integer audioPosition,
                               String audioUpdateTime, String playDuration, Long createDate, Long updateDate, String userId,
                               String albumPlayCount, String albumPodcasters, String albumItemType, String albumItemId,
                               Integer programCount, Float albumPrice, Float albumPromotionalPrice, Boolean audioIsFree,
                               Boolean highQuality, Boolean isAssetKept, Boolean audioAccessible) {
        this.albumId = albumId;
        this.audioId = audioId;
        this.audioName = audioName;
        this.albumName = albumName;
        this.albumLargeImageUrl = albumLargeImageUrl;
        this.albumSmallImageUrl = albumSmallImageUrl;
        this.downloadPath = downloadPath;
        this.audioSize = audioSize;
        this.audioPosition = audioPosition;
        this.audioUpdateTime = audioUpdateTime;
        this.playDuration = playDuration;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.userId = userId;
        this.albumPlayCount = albumPlayCount;
        this.albumPodcasters = albumPodcasters;
        this.albumItemType = albumItemType;
        this.albumItemId = albumItemId;
        this.programCount = programCount;
        this.albumPrice = albumPrice;
        this.albumPromotionalPrice = albumPromotionalPrice;
        this.audioIsFree = audioIsFree;
        this.highQuality = highQuality;
        this.isAssetKept = isAssetKept;
        this.audioAccessible = audioAccessible;
    }

    /**
     * Implements the supertype's id accessor and returns the primitive id, which is 0 if it was
     * never set.
     */
    @Override
    public long getAlbumId() {
        return this.albumId;
    }

    @Override
    public long getAudioId() {
        return this.audioId;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getAlbumLargeImageUrl() {
        return this.albumLargeImageUrl;
    }

    public String getAlbumSmallImageUrl() {
        return this.albumSmallImageUrl;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public String getAudioUpdateTime() {
        return this.audioUpdateTime;
    }

    public String getPlayDuration() {
        return this.playDuration;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getAlbumPlayCount() {
        return this.albumPlayCount;
    }

    public String getAlbumPodcasters() {
        return this.albumPodcasters;
    }

    public String getAlbumItemType() {
        return this.albumItemType;
    }

    public String getAlbumItemId() {
        return this.albumItemId;
    }

    public String getAudioName() {
        return this.audioName;
    }

    /**
     * Boxed getters such as this one can return null for a column that was never filled, so
     * callers that unbox must check first.
     */
    public Double getAudioSize() {
        return this.audioSize;
    }

    public Float getAlbumPrice() {
        return this.albumPrice;
    }

    public Float getAlbumPromotionalPrice() {
        return this.albumPromotionalPrice;
    }

    public Integer getAudioPosition() {
        return this.audioPosition;
    }

    public Integer getProgramCount() {
        return this.programCount;
    }

    public Long getCreateDate() {
        return this.createDate;
    }

    public Long getUpdateDate() {
        return this.updateDate;
    }

    /**
     * Returns the stored flag as it is; null means unknown, not false, so compare with
     * Boolean.TRUE rather than unboxing.
     */
    public Boolean getAudioIsFree() {
        return this.audioIsFree;
    }

    public Boolean getHighQuality() {
        return this.highQuality;
    }

    public Boolean getIsAssetKept() {
        return this.isAssetKept;
    }

    public Boolean getAudioAccessible() {
        return this.audioAccessible;
    }

    /**
     * Overrides the supertype setter; both id setters take primitives, so an id can never be
     * cleared to null.
     */
    @Override
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumLargeImageUrl(String albumLargeImageUrl) {
        this.albumLargeImageUrl = albumLargeImageUrl;
    }

    public void setAlbumSmallImageUrl(String albumSmallImageUrl) {
        this.albumSmallImageUrl = albumSmallImageUrl;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAlbumPlayCount(String albumPlayCount) {
        this.albumPlayCount = albumPlayCount;
    }

    public void setAlbumPodcasters(String albumPodcasters) {
        this.albumPodcasters = albumPodcasters;
    }

    public void setAlbumItemType(String albumItemType) {
        this.albumItemType = albumItemType;
    }

    public void setAlbumItemId(String albumItemId) {
        this.albumItemId = albumItemId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioSize(Double audioSize) {
        this.audioSize = audioSize;
    }

    public void setAlbumPrice(Float albumPrice) {
        this.albumPrice = albumPrice;
    }

    public void setAlbumPromotionalPrice(Float albumPromotionalPrice) {
        this.albumPromotionalPrice = albumPromotionalPrice;
    }

    public void setAudioPosition(Integer audioPosition) {
        this.audioPosition = audioPosition;
    }

    public void setProgramCount(Integer programCount) {
        this.programCount = programCount;
    }

    /**
     * Only stores the value; nothing here refreshes updateDate. Callers that change a row must set
     * it themselves if the row's place in queryAll's ordering should move.
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public void setAudioIsFree(Boolean audioIsFree) {
        this.audioIsFree = audioIsFree;
    }

    public void setHighQuality(Boolean highQuality) {
        this.highQuality = highQuality;
    }

    public void setIsAssetKept(Boolean isAssetKept) {
        this.isAssetKept = isAssetKept;
    }

    public void setAudioAccessible(Boolean audioAccessible) {
        this.audioAccessible = audioAccessible;
    }
}
