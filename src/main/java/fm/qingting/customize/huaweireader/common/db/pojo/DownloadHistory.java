/*
 * Room entity for table tb_download_history, holding one row per downloaded audio. Each row
 * carries the audio's name, size, local path, position and quality flags, plus a copy of its
 * album's name, images, price and counts. Identity rests on the audio id alone: the primary key,
 * equals and hashCode all use it, so two records with the same id count as the same download even
 * when other fields differ. Fields are public and also reachable through plain getters and
 * setters. Neither date getter returns null: each substitutes the current time when its field is
 * unset.
 */
package fm.qingting.customize.huaweireader.common.db.pojo;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

@Entity(tableName = "tb_download_history")
public class DownloadHistory {
    @ColumnInfo(name = "album_price")
    public float price;
    @ColumnInfo(name = "album_promotional_price")
    public float promotional_price;
    @ColumnInfo(name = "audio_is_free")
    public boolean isFree;
    @ColumnInfo(name = "is_asset_kept")
    public boolean is_asset_kept;
    @ColumnInfo(name = "album_itemid")
    public String itemId;
    @ColumnInfo(name = "user_id")
    public String userId;
    @ColumnInfo(name = "album_itemtype")
    public String itemType;
    @ColumnInfo(name = "album_large_imageurl")
    public String albumLargeImageUrl;
    @ColumnInfo(name = "play_duration")
    public String playDuration;
    @ColumnInfo(name = "program_count")
    public int program_count;
    @ColumnInfo(name = "audio_accessible")
    public boolean audio_accessible;
    /**
     * Starts false, so a record built with the no-argument constructor counts as standard quality
     * until setHighQuality is called.
     */
    @ColumnInfo(name = "highQuality")
    public boolean highQuality = false;

    @ColumnInfo(name = "audio_size")
    public double audioSize;

    @ColumnInfo(name = "download_path")
    public String downloadPath;

    @ColumnInfo(name = "create_date")
    public Calendar createDate;

    @ColumnInfo(name = "update_date")
    public Calendar updateDate;

    @PrimaryKey
    @ColumnInfo(name = "audio_id")
    public int audioId;

    @ColumnInfo(name = "audio_name")
    public String audioName;

    @ColumnInfo(name = "album_id")
    public int albumId;
    @ColumnInfo(name = "album_name")
    public String albumName;
    @ColumnInfo(name = "album_podcasters")
    public String podcasters;
    @ColumnInfo(name = "audio_position")
    public int audioPosition;
    @ColumnInfo(name = "audio_update_time")
    public String audioUpdateTime;
    @ColumnInfo(name = "album_small_imageurl")
    public String albumSmallImageUrl;
    @ColumnInfo(name = "album_play_count")
    public String albumPlayCount;

    /**
     * Room can build rows through this no-argument constructor and then fill the public fields.
     */
    public DownloadHistory() {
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

    public String getAlbumPlayCount() {
        return this.albumPlayCount;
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

    public double getAudioSize() {
        return this.audioSize;
    }

    public String getAudioUpdateTime() {
        return this.audioUpdateTime;
    }

    /**
     * Fills createDate lazily. The first call on an unset record stores the current time, so later
     * calls return that same Calendar and the field is no longer null afterwards.
     */
    public Calendar getCreateDate() {
        Calendar date;
        if ((date = this.createDate) == null) {
            date = Calendar.getInstance();
            this.createDate = date;
        }

        return date;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getItemType() {
        return this.itemType;
    }

    public String getPlayDuration() {
        return this.playDuration;
    }

    public String getPodcasters() {
        return this.podcasters;
    }

    public float getPrice() {
        return this.price;
    }

    public int getProgram_count() {
        return this.program_count;
    }

    public float getPromotional_price() {
        return this.promotional_price;
    }

    /**
     * Unlike getCreateDate, a missing updateDate is not stored. Each call on an unset record
     * returns a new Calendar for the moment of the call, and the field stays null.
     */
    public Calendar getUpdateDate() {
        Calendar date = this.updateDate;
        if (date == null) {
            date = Calendar.getInstance();
        }

        return date;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isAudio_accessible() {
        return this.audio_accessible;
    }

    public boolean isFree() {
        return this.isFree;
    }

    public boolean isHighQuality() {
        return this.highQuality;
    }

    public boolean isIs_asset_kept() {
        return this.is_asset_kept;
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

    public void setAlbumPlayCount(String albumPlayCount) {
        this.albumPlayCount = albumPlayCount;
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

    public void setAudioSize(double audioSize) {
        this.audioSize = audioSize;
    }

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public void setAudio_accessible(boolean audio_accessible) {
        this.audio_accessible = audio_accessible;
    }

    /**
     * Passing null clears the date, and the next getCreateDate call then stamps the current time
     * into it.
     */
    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public void setIs_asset_kept(boolean is_asset_kept) {
        this.is_asset_kept = is_asset_kept;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public void setPodcasters(String podcasters) {
        this.podcasters = podcasters;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProgram_count(int program_count) {
        this.program_count = program_count;
    }

    public void setPromotional_price(float promotional_price) {
        this.promotional_price = promotional_price;
    }

    public void setUpdateDate(Calendar updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Uses an exact class comparison instead of instanceof, so an instance of a subclass never
     * equals a DownloadHistory. Only audioId is compared, which matches hashCode.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (o != null && o.getClass() == DownloadHistory.class) {
            DownloadHistory other = (DownloadHistory) o;
            return this.getAudioId() == other.getAudioId();
        } else {
            return false;
        }
    }

    /**
     * Returns the audio id itself, so records that are equal under equals always hash alike; for
     * example, two records with audioId 42 both hash to 42.
     */
    @Override
    public int hashCode() {
        return this.getAudioId();
    }
}
