package unnamed;

import java.util.List;

/**
 * An audio book as the listen module hands it to the host app (ListenSdkUtils.convertToAudioBookInfo):
 * ids, name, description, cover, play count, release date, corner tags, artists, themes and pay type.
 */
public class BookInfo2 {
    private String bookId;

    private String spBookId;

    private String bookName;

    private String bookDes;

    private String summary;

    private String picture;

    private long playNum;

    private String releaseDate;

    private List<TagInfo> cornerTags;

    private List<ArtistInfo2> artists;

    private List<String> themes;

    private int payType;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookDes() {
        return bookDes;
    }

    public void setBookDes(String bookDes) {
        this.bookDes = bookDes;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getPlayNum() {
        return playNum;
    }

    public void setPlayNum(long playNum) {
        this.playNum = playNum;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public List<TagInfo> getCornerTags() {
        return cornerTags;
    }

    public void setCornerTags(List<TagInfo> cornerTags) {
        this.cornerTags = cornerTags;
    }

    public List<ArtistInfo2> getArtists() {
        return artists;
    }

    public void setArtists(List<ArtistInfo2> artists) {
        this.artists = artists;
    }

    public List<String> getThemes() {
        return themes;
    }

    public void setThemes(List<String> themes) {
        this.themes = themes;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
