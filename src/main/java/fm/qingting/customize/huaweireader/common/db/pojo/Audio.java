/*
 * Room entity for table tb_audio, one row per audio id. It stores an audio's name, size, position,
 * update time, description, play progress and duration, start time and program count, alongside
 * the id, name and image links of its album. The album id is an ordinary column with no foreign
 * key declared here, so many rows may share one album id, and a row may name an album with no
 * tb_album entry. Accessors read and write the public fields; the two date getters substitute the
 * current time for null.
 */
package fm.qingting.customize.huaweireader.common.db.pojo;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * 此类仅音频数据的实体类
 * 下载数据请查看Download实体类
 */
@Entity(tableName = "tb_audio")
public class Audio {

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
        // A null createDate yields a fresh current-time Calendar per call, which is not written
        // back to the field.
        return createDate==null?Calendar.getInstance():createDate;
    }

    public String getDescription() {
        return description;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public long getPlayProgress() {
        return playProgress;
    }

    public int getProgramCount() {
        return programCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public Calendar getUpdateDate() {
        // Like getCreateDate, a null value gives the current time without storing it.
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

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public void setProgramCount(int programCount) {
        this.programCount = programCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUpdateDate(Calendar updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * The audio id is the primary key, set by the caller rather than generated; an id left unset
     * is 0, so two unset rows share a key.
     */
    @PrimaryKey
    @ColumnInfo(name = "audio_id")
    public int audioId;
    @ColumnInfo(name = "album_large_imageurl")
    public String albumLargeImageUrl;
    @ColumnInfo(name = "album_name")
    public String albumName;
    @ColumnInfo(name = "album_small_imageurl")
    public String albumSmallImageUrl;
    @ColumnInfo(name = "audio_name")
    public String audioName;
    @ColumnInfo(name = "audio_position")
    public int audioPosition;
    @ColumnInfo(name = "audio_size")
    public long audioSize;
    @ColumnInfo(name = "audio_update_time")
    public String audioUpdateTime;
    /**
     * Calendar columns need a Room type converter to be stored.
     */
    @ColumnInfo(name = "create_date")
    public Calendar createDate;
    @ColumnInfo(name = "description")
    public String description;
    @ColumnInfo(name = "play_duration")
    public long playDuration;
    @ColumnInfo(name = "play_progress")
    public long playProgress;
    @ColumnInfo(name = "program_count")
    public int programCount;
    /**
     * Room maps startTime to the column named here, so raw SQL queries must use this column name,
     * not the field name.
     */
    @ColumnInfo(name = "start_ime")
    public long startTime;
    @ColumnInfo(name = "update_date")
    public Calendar updateDate;
    @ColumnInfo(name = "user_id")
    public String userId;
    /**
     * Plain column linking the audio to its album; no index is declared on it in this entity.
     */
    @ColumnInfo(name = "album_id")
    public int albumId;
}
