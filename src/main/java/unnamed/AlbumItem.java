package unnamed;

/**
 * One album of the QingTing personal centre's horizontal lists (play history, downloads): what a card shows
 * and the record it stands for.
 */
public class AlbumItem<T> {
    public T data;
    public String title;
    public String subtitle;
    public String playCount;
    public String cover;

    public AlbumItem(T data, String title, String subtitle, String playCount, String cover) {
        this.data = data;
        this.title = title;
        this.subtitle = subtitle;
        this.playCount = playCount;
        this.cover = cover;
    }
}
