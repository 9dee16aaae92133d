/*
 * Flattens a stored Audio record into a history entry through audio2HistoryInfo, then exposes the
 * copied values through plain getters and setters. Duration is converted from seconds to
 * milliseconds during the copy, and the update time becomes epoch milliseconds.
 */
package fm.qingting.customize.huaweireader.listensdk.model;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.db.pojo.Audio;

import java.util.Calendar;

/**
 * 播放记录信息
 */
@Keep
public class AudioBookHistoryInfo {

    public int albumId;
    public String albumLargeImageUrl;
    public String albumName;
    public String albumSmallImageUrl;
    public int audioId;
    public String audioName;
    public int audioPosition;
    public long audioSize;
    public String description;
    public long playDuration;
    public long playProgress;
    /**
     * Epoch milliseconds of the source record's update date; assigned directly because there is no
     * setter for it.
     */
    public long updateTime;
    public int programCount;

    public static AudioBookHistoryInfo audio2HistoryInfo(Audio audio) {
        // A null record yields null rather than an empty entry.
        if (audio == null) return null;
        AudioBookHistoryInfo audioBookHistoryInfo = new AudioBookHistoryInfo();
        audioBookHistoryInfo.setAlbumId(audio.getAlbumId());
        audioBookHistoryInfo.setAlbumLargeImageUrl(audio.getAlbumLargeImageUrl());
        audioBookHistoryInfo.setAlbumName(audio.getAlbumName());
        audioBookHistoryInfo.setAlbumSmallImageUrl(audio.getAlbumSmallImageUrl());
        audioBookHistoryInfo.setAudioId(audio.getAudioId());
        audioBookHistoryInfo.setAudioName(audio.getAudioName());
        audioBookHistoryInfo.setAudioSize(audio.getAudioSize());
        audioBookHistoryInfo.setDescription(audio.getDescription());
        // A stored duration of 95 becomes 95000; playProgress on the next line is copied without
        // conversion.
        audioBookHistoryInfo.setPlayDuration(audio.getPlayDuration() * 1000L);//由秒转化为毫秒
        audioBookHistoryInfo.setPlayProgress(audio.getPlayProgress());
        // Reads the update date of the record, which therefore must be present for the conversion
        // to complete.
        audioBookHistoryInfo.updateTime = audio.getUpdateDate().getTimeInMillis();
        audioBookHistoryInfo.setProgramCount(audio.getProgramCount());
        audioBookHistoryInfo.setAudioPosition(audio.getAudioPosition());
        return audioBookHistoryInfo;
    }

    public int getAlbumId() {
        return this.albumId;
    }

    public String getAlbumLargeImageUrl() {
        return this.albumLargeImageUrl;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getAlbumSmallImageUrl() {
        return this.albumSmallImageUrl;
    }

    public int getAudioId() {
        return this.audioId;
    }

    public String getAudioName() {
        return this.audioName;
    }

    public int getAudioPosition() {
        return this.audioPosition;
    }

    public long getAudioSize() {
        return this.audioSize;
    }

    /**
     * Nothing is stored for this value: every call returns a new Calendar set to the current
     * moment.
     */
    public Calendar getCreateDate() {
        return Calendar.getInstance();
    }

    public String getDescription() {
        return this.description;
    }

    public long getPlayDuration() {
        return this.playDuration;
    }

    public long getPlayProgress() {
        return this.playProgress;
    }

    public int getProgramCount() {
        return this.programCount;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumLargeImageUrl(String albumLargeImageUrl) {
        this.albumLargeImageUrl = albumLargeImageUrl;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumSmallImageUrl(String albumSmallImageUrl) {
        this.albumSmallImageUrl = albumSmallImageUrl;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioPosition(int audioPosition) {
        this.audioPosition = audioPosition;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayProgress(  long playProgress) {
        this.playProgress = playProgress;
    }

    public void setProgramCount(int programCount) {
        this.programCount = programCount;
    }
}
