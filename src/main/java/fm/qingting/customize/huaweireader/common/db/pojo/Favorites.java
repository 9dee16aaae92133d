/*
 * Room entity for table tb_favorites, holding one row per favorited album keyed by album id. Each
 * row carries display data (title, play count, thumbnail, podcaster nickname), accessibility, kept
 * and hidden flags, and create and update timestamps. Equality and hashing rest only on the album
 * id, so a hash-based collection holds at most one entry per album. Both date getters return the
 * current time when the stored value is null, without writing it back.
 */
package fm.qingting.customize.huaweireader.common.db.pojo;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

@Entity(tableName = "tb_favorites")
public class Favorites {
    public Favorites() {
    }

    /**
     * The album id is assigned by the caller rather than generated, so favoriting the same album
     * again addresses the same row.
     */
    @PrimaryKey
    @ColumnInfo(name = "album_id")
    public int albumId;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "playcount")
    public String playcount;
    @ColumnInfo(name = "thumb")
    public String thumb;
    @ColumnInfo(name = "podcastersnickname")
    public String podcastersNickname;
    @ColumnInfo(name = "audio_accessible")
    public boolean audioAccessible;
    @ColumnInfo(name = "is_asset_kept")
    public boolean isAssetKept;
    @ColumnInfo(name = "create_date")
    public Calendar createDate;
    @ColumnInfo(name = "update_date")
    public Calendar updateDate;
    @ColumnInfo(name = "is_hidden")
    public boolean isHidden;

    public int getAlbumId() {
        return this.albumId;
    }

    /**
     * Returns a fresh current-time Calendar when createDate is unset and leaves the field null.
     * This differs from DownloadHistory.getCreateDate, which stores its fallback.
     */
    public Calendar getCreateDate() {
        return this.createDate != null ? this.createDate : Calendar.getInstance();
    }

    public String getPlaycount() {
        return this.playcount;
    }

    public String getPodcastersNickname() {
        return this.podcastersNickname;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public Calendar getUpdateDate() {
        Calendar date = this.updateDate;
        if (date == null) {
            date = Calendar.getInstance();
        }

        return date;
    }

    public boolean isAssetKept() {
        return this.isAssetKept;
    }

    public boolean isAudioAccessible() {
        return this.audioAccessible;
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAssetKept(boolean isAssetKept) {
        this.isAssetKept = isAssetKept;
    }

    public void setAudioAccessible(boolean audioAccessible) {
        this.audioAccessible = audioAccessible;
    }

    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public void setPodcastersNickname(String podcastersNickname) {
        this.podcastersNickname = podcastersNickname;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(Calendar updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * The exact-class check means subclass instances never match. Title, flags and dates are
     * ignored, so two favorites with the same albumId are equal whatever else differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && o.getClass() == Favorites.class) {
            Favorites favorites = (Favorites) o;
            return this.albumId == favorites.albumId;
        } else {
            return false;
        }
    }

    /**
     * Adds a constant to albumId, so favorites that are equal by albumId always share a hash code.
     */
    @Override
    public int hashCode() {
        return this.albumId + "".hashCode();
    }

}
