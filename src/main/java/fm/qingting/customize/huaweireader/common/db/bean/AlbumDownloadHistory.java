/*
 * Holds a per-album summary of downloaded audio: how many items were downloaded, the album's name,
 * podcasters, total size, update date, play figures and small image link, plus one audio id.
 * Fields are public and also exposed through getters and setters, so callers may use either.
 * Identity rests on albumId alone. equals and hashCode ignore every other field, so two records
 * for the same album count as the same element in a HashSet, or the same key in a HashMap, even
 * when their counts or sizes differ.
 */
package fm.qingting.customize.huaweireader.common.db.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Calendar;

@Keep
public class AlbumDownloadHistory {
    //专辑id
    public int albumId;

    //下载音频数量
    public int downloadCount;

    //专辑名称
    public String albumName;
    //播客名称
    public String podcasters;
    //专辑总大小
    public long totalSize;
    //专辑更新时间
    public Calendar updateDate;

    //专辑当前播放位置
    public int audioId;

    public String playCount;
    //播放时长
    public long playDuration;

    public String smallImageUrl;
    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getPodcasters() {
        return podcasters;
    }

    public void setPodcasters(String podcasters) {
        this.podcasters = podcasters;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public Calendar getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Calendar updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(this == obj){
            return  true;
        }
        if(obj != null){
            Class<?> clazz = obj.getClass();
            // Exact class comparison, not instanceof, so an instance of any subclass is never
            // equal to an AlbumDownloadHistory with the same album id.
            if(AlbumDownloadHistory.class == clazz){
                AlbumDownloadHistory history = (AlbumDownloadHistory) obj;
                if(getAlbumId()==history.getAlbumId()){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the album id itself, matching equals: equal objects share an albumId and so
        // share a hash.
        return albumId;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }
}
