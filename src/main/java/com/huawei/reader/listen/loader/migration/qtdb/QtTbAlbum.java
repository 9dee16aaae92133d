/*
 * Data record for one album row of the source play history database, which QtTbAlbumDBManger reads
 * and updates. It implements QtDbBean for the album and audio ids and is Serializable. Every field
 * is public and also reachable through a getter and setter. The two ids are primitive longs that
 * default to 0, and all other fields are references that may be null.
 */
package com.huawei.reader.listen.loader.migration.qtdb;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 千听用户内容信息
 *
 */
public class QtTbAlbum extends CustomFieldHolder implements QtDbBean, Serializable {
    /**
     * A fixed id keeps earlier serialized instances readable, and changing it makes Java
     * serialization reject them.
     */
    public static final long serialVersionUID = 4667844925846656503L;

    /**
     * A primitive, so it is never null, and it stays 0 when the no-argument constructor is used.
     */
    public long albumId;

    public long audioId;

    public String audioName;

    public String albumName;

    public String description;

    public String albumLargeImageUrl;

    public String albumSmallImageUrl;

    /**
     * Boxed, so it can be null, and unboxing a null value, as in long s = getAudioSize(), throws
     * NullPointerException.
     */
    public Long audioSize;

    public Integer audioPosition;

    /**
     * Held as a String, unlike createDate and updateDate, which are Long.
     */
    public String audioUpdateTime;

    public Long playProgress;

    public Long playDuration;

    public Long createDate;

    /**
     * queryAnonymousDesc sorts on this column in descending order.
     */
    public Long updateDate;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 专辑类型
     */
    public String type;

    public String playCount;

    public String podcastersNickname;

    public Integer programCount;

    /**
     * Leaves both ids at 0 and every other field null.
     */
    public QtTbAlbum() {
    }

    /**
     * The int argument widens to long, and audioId stays 0.
     */
    public QtTbAlbum(final int albumId) {
        this.albumId = albumId;
    }

    /**
     * Both ids arrive as int and widen to long, so ids outside the int range can only be set
     * through the long setters.
     */
    public QtTbAlbum(final int albumId, final int audioId, final String audioName, final String albumName,
            final String description, final String albumLargeImageUrl, final String albumSmallImageUrl,
            final Long audioSize, final Integer audioPosition, final String audioUpdateTime, final Long playProgress,
            final Long playDuration, final Long createDate, final Long updateDate, final String userId,
            final String type, final String playCount, final String podcastersNickname, final Integer programCount) {
        this.albumId = albumId;
        this.audioId = audioId;
        this.audioName = audioName;
        this.albumName = albumName;
        this.description = description;
        this.albumLargeImageUrl = albumLargeImageUrl;
        this.albumSmallImageUrl = albumSmallImageUrl;
        this.audioSize = audioSize;
        this.audioPosition = audioPosition;
        this.audioUpdateTime = audioUpdateTime;
        this.playProgress = playProgress;
        this.playDuration = playDuration;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.userId = userId;
        this.type = type;
        this.playCount = playCount;
        this.podcastersNickname = podcastersNickname;
        this.programCount = programCount;
    }

    /**
     * Satisfies QtDbBean by returning the public field directly.
     */
    @Override
    public long getAlbumId() {
        return albumId;
    }

    @Override
    public void setAlbumId(final long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumLargeImageUrl() {
        return albumLargeImageUrl;
    }

    /**
     * The parameter name differs from the field, but the value goes into albumLargeImageUrl.
     */
    public void setAlbumLargeImageUrl(final String albumBigLogoUrl) {
        this.albumLargeImageUrl = albumBigLogoUrl;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(final String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumSmallImageUrl() {
        return albumSmallImageUrl;
    }

    public void setAlbumSmallImageUrl(final String albumSmallLogoUrl) {
        this.albumSmallImageUrl = albumSmallLogoUrl;
    }

    /**
     * Satisfies QtDbBean by returning the public field directly.
     */
    @Override
    public long getAudioId() {
        return audioId;
    }

    @Override
    public void setAudioId(final long audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(final String audioName) {
        this.audioName = audioName;
    }

    public Integer getAudioPosition() {
        return audioPosition;
    }

    public void setAudioPosition(final Integer position) {
        this.audioPosition = position;
    }

    public Long getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(final Long size) {
        this.audioSize = size;
    }

    public String getAudioUpdateTime() {
        return audioUpdateTime;
    }

    public void setAudioUpdateTime(final String updateTime) {
        this.audioUpdateTime = updateTime;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(final Long createAt) {
        this.createDate = createAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(final String playCount) {
        this.playCount = playCount;
    }

    public Long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(final Long duration) {
        this.playDuration = duration;
    }

    public Long getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(final Long progress) {
        this.playProgress = progress;
    }

    public String getPodcastersNickname() {
        return podcastersNickname;
    }

    public void setPodcastersNickname(final String programedBy) {
        this.podcastersNickname = programedBy;
    }

    public Integer getProgramCount() {
        return programCount;
    }

    public void setProgramCount(final Integer programCount) {
        this.programCount = programCount;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(final Long updateAt) {
        this.updateDate = updateAt;
    }

    /**
     * queryAnonymousDesc treats a null or empty value here as an anonymous row.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
