/*
 * Room entity for table tb_download, one row per downloaded audio keyed by audio id. It holds the
 * audio's name, size, duration, position, local path and downloaded size, along with copies of its
 * album's id, name, images, podcasters, play count, program count, price and sale flags. Album
 * data is repeated on each audio row, so an album's details can be read from any of its downloads.
 * equals and hashCode use only the audio id, which matches the primary key, so objects for the
 * same row compare equal in collections even when other fields differ. The date getters return the
 * current time in place of null without saving it.
 */
package fm.qingting.customize.huaweireader.common.db.pojo;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * 音频下载信息类
 */
@Entity(tableName = "tb_download")
public class Download {

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getProgram_count() {
        return program_count;
    }

    public void setProgram_count(int program_count) {
        this.program_count = program_count;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }


    @ColumnInfo(name = "album_podcasters")
    public String podcasters;

    public String getPodcasters() {
        return podcasters;
    }

    public void setPodcasters(String podcasters) {
        this.podcasters = podcasters;
    }

    public String getAlbumPlayCount() {
        return albumPlayCount;
    }

    public void setAlbumPlayCount(String albumPlayCount) {
        this.albumPlayCount = albumPlayCount;
    }

    @ColumnInfo(name = "album_play_count")
    public String albumPlayCount;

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

    /**
     * Audio size is held as a double, unlike the long downloadSize, so arithmetic between the two
     * is done in floating point.
     */
    public double getAudioSize() {
        return audioSize;
    }

    public String getAudioUpdateTime() {
        return audioUpdateTime;
    }

    public Calendar getCreateDate() {
        // A null createDate gives the current time on each call; the field is not set, so a later
        // save of this object still writes null.
        return createDate == null ? Calendar.getInstance() : createDate;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public Calendar getUpdateDate() {
        return updateDate == null ? Calendar.getInstance() : updateDate;
    }

    public String getUserId() {
        return userId;
    }




    public long getDownloadSize() {
        return downloadSize;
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

    public void setAudioSize(double audioSize) {
        this.audioSize = audioSize;
    }

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setUpdateDate(Calendar updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public float getPrice() {
        return price;
    }

    public float getPromotional_price() {
        return promotional_price;
    }

    /**
     * The field is named isFree, so its getter shares that name and the setter is setFree.
     */
    public boolean isFree() {
        return isFree;
    }

    public boolean isAudio_accessible() {
        return audio_accessible;
    }

    public boolean isIs_asset_kept() {
        return is_asset_kept;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPromotional_price(float promotional_price) {
        this.promotional_price = promotional_price;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setAudio_accessible(boolean audio_accessible) {
        this.audio_accessible = audio_accessible;
    }

    public void setIs_asset_kept(boolean is_asset_kept) {
        this.is_asset_kept = is_asset_kept;
    }

    public boolean isHighQuality() {
        return highQuality;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }



    @Override
    public boolean equals(@Nullable Object obj) {
        if(this == obj){
            return  true;
        }
        if(obj != null){
            Class<?> clazz = obj.getClass();
            // Requires the exact Download class, so subclass instances never compare equal to a
            // Download.
            if(Download.class == clazz){
                Download download= (Download) obj;
                if(getAudioId()==download.getAudioId()){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is the audio id, consistent with equals, so a set or map holds at most one
        // Download per audio id.
        return getAudioId();
    }

    /**
     * Primary key supplied by the caller, not generated; inserting another object with the same
     * audio id targets the same row under the insert's conflict strategy.
     */
    @PrimaryKey
    @ColumnInfo(name = "audio_id")
    public int audioId;




    /**
     * 是否优质音质的专辑
     */
    @ColumnInfo(name = "highQuality")
    public boolean highQuality = false;
    @ColumnInfo(name = "album_small_imageurl")
    public String albumSmallImageUrl;

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }


    /**
     * Duration is stored as text here, whereas the Audio and Album entities store it as a long.
     */
    @ColumnInfo(name = "play_duration")
    public String playDuration;
    @ColumnInfo(name = "album_large_imageurl")
    public String albumLargeImageUrl;
    /**
     * 专辑名称
     */
    @ColumnInfo(name = "album_name")
    public String albumName;
    /**
     * 音名
     */
    @ColumnInfo(name = "audio_name")
    public String audioName;
    /**
     * 本地下载路径
     */
    @ColumnInfo(name = "download_path")
    public String downloadPath;
    @ColumnInfo(name = "download_size")
    public long downloadSize;
    @ColumnInfo(name = "user_id")
    public String userId;
    /**
     * 当前音频位置
     */
    @ColumnInfo(name = "audio_position")
    public int audioPosition;
    /**
     * 音频大小
     */
    @ColumnInfo(name = "audio_size")
    public double audioSize;
    /**
     * 音频更新日期
     */
    @ColumnInfo(name = "audio_update_time")
    public String audioUpdateTime;
    /**
     * 记录创建（下载）日期
     */
    @ColumnInfo(name = "create_date")
    public Calendar createDate;
    /**
     * 记录更新日期
     */
    @ColumnInfo(name = "update_date")
    public Calendar updateDate;
    @ColumnInfo(name = "album_id")
    public int albumId;
    public int currentProgress;

    @ColumnInfo(name = "program_count")
    public int program_count;

    @ColumnInfo(name = "album_itemid")
    public String itemId;
    @ColumnInfo(name = "album_itemtype")
    public String itemType;
    /**
     * Price and promotional price are floats, so amounts are binary approximations rather than
     * exact decimals.
     */
    @ColumnInfo(name = "album_price")
    public float price;
    @ColumnInfo(name = "album_promotional_price")
    public float promotional_price;
    /**
     * Java booleans start false, so a Download built without calling setFree is stored as not
     * free.
     */
    @ColumnInfo(name = "audio_is_free")
    public boolean isFree;

    @ColumnInfo(name = "is_asset_kept")
    public boolean is_asset_kept;

    /**
     * Like the other boolean columns, Room stores this in SQLite as an integer 0 or 1.
     */
    @ColumnInfo(name = "audio_accessible")
    public boolean audio_accessible;
}
