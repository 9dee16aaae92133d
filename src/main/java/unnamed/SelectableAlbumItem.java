package unnamed;

import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;

/**
 * One album of the QingTing module's editable lists (play history, favourites, downloads): the record it
 * stands for, whether it is ticked in edit mode, and what its row shows, read from the record (name, hosts,
 * the program last played or the number downloaded, play count, cover).
 */
public class SelectableAlbumItem<T> {
    public T data;
    public boolean selected;

    public SelectableAlbumItem() {
    }

    public SelectableAlbumItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public T getItem() {
        return data;
    }

    public void setItem(T item) {
        this.data = item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        if (data instanceof Album) {
            return ((Album) data).getAlbumName();
        } else if (data instanceof Favorites) {
            return ((Favorites) data).getTitle();
        } else if (data instanceof AlbumDownloadHistory) {
            return ((AlbumDownloadHistory) data).getAlbumName();
        }
        return null;
    }

    public String getAuthor() {
        if (data instanceof Album) {
            return ((Album) data).getPodcastersNickname();
        } else if (data instanceof Favorites) {
            return ((Favorites) data).getPodcastersNickname();
        } else if (data instanceof AlbumDownloadHistory) {
            return ((AlbumDownloadHistory) data).getPodcasters();
        }
        return null;
    }

    public String getDesc() {
        if (data instanceof Album) {
            return ((Album) data).getAudioName();
        } else if (data instanceof AlbumDownloadHistory) {
            return "已下载" + ((AlbumDownloadHistory) data).getDownloadCount() + "集";
        }
        return null;
    }

    public String getPlayCount() {
        if (data instanceof Album) {
            return ((Album) data).getPlayCount();
        } else if (data instanceof Favorites) {
            return ((Favorites) data).getPlaycount();
        } else if (data instanceof AlbumDownloadHistory) {
            return ((AlbumDownloadHistory) data).getPlayCount();
        }
        return null;
    }

    public String getThumb() {
        if (data instanceof Album) {
            return ((Album) data).getAlbumSmallImageUrl();
        } else if (data instanceof Favorites) {
            return ((Favorites) data).getThumb();
        } else if (data instanceof AlbumDownloadHistory) {
            return ((AlbumDownloadHistory) data).getSmallImageUrl();
        }
        return null;
    }
}
