/*
 * Room entity for table tb_album, one row per album id. It holds album details (name, images,
 * description, podcaster nickname, program count, play count) together with one audio's id, name,
 * position, size and update time, plus a play progress and duration. Columns are the public fields
 * declared at the bottom, each mapped by @ColumnInfo; the getters and setters above them only read
 * and write those fields. Two date getters and the nickname getter replace null with a default, so
 * getter callers see no null there, while the stored field stays null until a setter is called.
 */
package fm.qingting.customize.huaweireader.common.db.pojo;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * 此类仅专辑数据的实体类
 * 下载数据请查看Download实体类
 */
@Entity(tableName = "tb_album")
public class Album {

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumLargeImageUrl() {
        return albumLargeImageUrl;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumSmallImageUrl() {
        return albumSmallImageUrl;
    }

    public int getAudioId() {
        return audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public int getAudioPosition() {
        return audioPosition;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public String getAudioUpdateTime() {
        return audioUpdateTime;
    }

    public Calendar getCreateDate() {
        // When createDate is null this returns a new Calendar set to the current time on each call
        // without storing it, so two calls can give different times and the row still holds null.
        return createDate==null?Calendar.getInstance():createDate;
    }

    public String getDescription() {
        return description;
    }

    public String getPlayCount() {
        return playCount;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public long getPlayProgress() {
        return playProgress;
    }

    public String getPodcastersNickname() {
        // A null nickname comes back as an empty string, so callers can use it in text without a
        // null check; the field itself is left null.
        return podcastersNickname==null?"":podcastersNickname;
    }

    public int getProgramCount() {
        return programCount;
    }

    public String getType() {
        return type;
    }

    public Calendar getUpdateDate() {
        // Same null rule as getCreateDate: the current time is returned, not saved.
        return updateDate==null?Calendar.getInstance():updateDate;
    }

    public String getUserId() {
        return userId;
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

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public void setPodcastersNickname(String podcastersNickname) {
        this.podcastersNickname = podcastersNickname;
    }

    public void setProgramCount(int programCount) {
        this.programCount = programCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(Calendar updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @PrimaryKey
    @ColumnInfo(name = "album_id")
    public int albumId;
    @ColumnInfo(name = "album_large_imageurl")
    public String albumLargeImageUrl;
    @ColumnInfo(name = "album_name")
    public String albumName;
    @ColumnInfo(name = "album_small_imageurl")
    public String albumSmallImageUrl;
    @ColumnInfo(name = "audio_id")
    public int audioId;
    @ColumnInfo(name = "audio_name")
    public String audioName;
    @ColumnInfo(name = "audio_position")
    public int audioPosition;
    @ColumnInfo(name = "audio_size")
    public long audioSize;
    @ColumnInfo(name = "audio_update_time")
    public String audioUpdateTime;
    /**
     * Room cannot store a Calendar directly, so this column, like update_date, depends on a type
     * converter registered with the database.
     */
    @ColumnInfo(name = "create_date")
    public Calendar createDate;
    @ColumnInfo(name = "description")
    public String description;
    /**
     * Play count is stored as text, not a number, so sorting on this column in SQL compares
     * strings.
     */
    @ColumnInfo(name = "play_count")
    public String playCount;
    @ColumnInfo(name = "play_duration")
    public long playDuration;
    @ColumnInfo(name = "play_progress")
    public long playProgress;
    /**
     * Column names are part of the stored schema; changing any of them, such as this one without
     * an underscore, needs a matching database migration.
     */
    @ColumnInfo(name = "podcastersnickname")
    public String podcastersNickname;
    @ColumnInfo(name = "program_count")
    public int programCount;
    @ColumnInfo(name = "type")
    public String type;
    @ColumnInfo(name = "update_date")
    public Calendar updateDate;
    @ColumnInfo(name = "user_id")
    public String userId;

}
