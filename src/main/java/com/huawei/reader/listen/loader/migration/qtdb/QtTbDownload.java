/*
 * Holds one download record as a plain bean: public fields with matching getters and setters, and
 * no logic beyond storing values. It implements Serializable with a fixed serialVersionUID so
 * instances can be written out and read back. QtTbDownloadDBManger in this package queries lists
 * of these beans and writes them back in a transaction, filtering on userId and sorting on
 * updateDate.
 */
package com.huawei.reader.listen.loader.migration.qtdb;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class QtTbDownload extends CustomFieldHolder implements QtDbBean, Serializable{

    /**
     * albumId and audioId are primitives and default to 0 when never set. Every other field is a
     * boxed or String type that defaults to null, so null marks an absent value.
     */
    public long albumId;
    public long audioId;
    public String audioName;
    public String albumName;
    public String albumLargeImageUrl;
    public String albumSmallImageUrl;
    public String downloadPath;
    /**
     * audioSize is a Double and playDuration a String here, whereas QtTbAlbumDao uses Long for the
     * same names. Values moved between the two beans therefore change type.
     */
    public Double audioSize;
    public Integer audioPosition;
    public String audioUpdateTime;
    public String playDuration;
    public Long downloadSize;
    public Long createDate;
    public Long updateDate;
    public String userId;
    public String albumPlayCount;
    public String albumPodcasters;
    public String albumItemType;
    public String albumItemId;
    public Integer programCount;
    public Float albumPrice;
    public Float albumPromotionalPrice;
    public Boolean audioIsFree;
    public Integer currentProgress;
    public Boolean highQuality;
    public Boolean isAssetKept;
    public Boolean audioAccessible;

    /**
     * Changing this number makes earlier serialized instances fail to deserialize with
     * InvalidClassException, so it must stay fixed as long as old serialized data is to be read.
     */
    public static final long serialVersionUID = 2683026426155174909L;

    /**
     * Leaves every field at its default: both ids are 0 and all other fields are null.
     */
    public QtTbDownload() {
    }

    /**
     * Sets only the audio id, leaving albumId at 0 and every other field null.
     */
    public QtTbDownload(long audioId) {
        this.audioId = audioId;
    }

    /**
     * Copies each argument into the field of the same name. Wrapper arguments may be null and are
     * stored as given.
     */
    public QtTbDownload(long albumId, long audioId, String audioName, String albumName, String albumLargeImageUrl, String albumSmallImageUrl, String downloadPath, Double audioSize, Integer audioPosition, String audioUpdateTime, String playDuration, Long downloadSize, Long createDate, Long updateDate, String userId, String albumPlayCount, String albumPodcasters, String albumItemType, String albumItemId, Integer programCount, Float albumPrice, Float albumPromotionalPrice, Boolean audioIsFree, Integer currentProgress, Boolean highQuality, Boolean isAssetKept, Boolean audioAccessible) {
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
        this.downloadSize = downloadSize;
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
        this.currentProgress = currentProgress;
        this.highQuality = highQuality;
        this.isAssetKept = isAssetKept;
        this.audioAccessible = audioAccessible;
    }

    /**
     * Returns the primitive album id, which is never null and is 0 if it was never set.
     */
    @Override
    public long getAlbumId() {
        return albumId;
    }

    @Override
    public long getAudioId() {
        return audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumLargeImageUrl() {
        return albumLargeImageUrl;
    }

    public String getAlbumSmallImageUrl() {
        return albumSmallImageUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public Double getAudioSize() {
        return audioSize;
    }

    public Integer getAudioPosition() {
        return audioPosition;
    }

    public String getAudioUpdateTime() {
        return audioUpdateTime;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public Long getDownloadSize() {
        return downloadSize;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getAlbumPlayCount() {
        return albumPlayCount;
    }

    public String getAlbumPodcasters() {
        return albumPodcasters;
    }

    public String getAlbumItemType() {
        return albumItemType;
    }

    public String getAlbumItemId() {
        return albumItemId;
    }

    public Integer getProgramCount() {
        return programCount;
    }

    public Float getAlbumPrice() {
        return albumPrice;
    }

    public Float getAlbumPromotionalPrice() {
        return albumPromotionalPrice;
    }

    /**
     * The Boolean getters return the boxed value, so a caller that unboxes one directly gets a
     * NullPointerException when the flag was never set.
     */
    public Boolean getAudioIsFree() {
        return audioIsFree;
    }

    public Integer getCurrentProgress() {
        return currentProgress;
    }

    public Boolean getHighQuality() {
        return highQuality;
    }

    public Boolean getIsAssetKept() {
        return isAssetKept;
    }

    public Boolean getAudioAccessible() {
        return audioAccessible;
    }

    /**
     * Takes a primitive, so the id can be set to 0 but never cleared to null.
     */
    @Override
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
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

    public void setAudioSize(Double audioSize) {
        this.audioSize = audioSize;
    }

    public void setAudioPosition(Integer audioPosition) {
        this.audioPosition = audioPosition;
    }

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public void setDownloadSize(Long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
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

    public void setProgramCount(Integer programCount) {
        this.programCount = programCount;
    }

    public void setAlbumPrice(Float albumPrice) {
        this.albumPrice = albumPrice;
    }

    public void setAlbumPromotionalPrice(Float albumPromotionalPrice) {
        this.albumPromotionalPrice = albumPromotionalPrice;
    }

    public void setAudioIsFree(Boolean audioIsFree) {
        this.audioIsFree = audioIsFree;
    }

    public void setCurrentProgress(Integer currentProgress) {
        this.currentProgress = currentProgress;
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
