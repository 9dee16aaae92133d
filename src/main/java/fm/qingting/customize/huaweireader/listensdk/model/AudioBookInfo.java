/*
 * Adapts a BookDetail into the book shape the listening SDK consumes. When built from a
 * BookDetail, the constructor copies its fields into the inherited ones, but the getters and
 * setters afterwards read and write the wrapped bookDetail whenever it is non-null, falling back
 * to the inherited fields only when it is null. Play count, artists and corner tags are derived on
 * first request and cached in fields, so later changes to the source data are not seen once a
 * cached value exists.
 */
package fm.qingting.customize.huaweireader.listensdk.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.book.Podcasters;
import fm.qingting.customize.huaweireader.common.model.book.PurchaseItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntParser;

@Keep
public class AudioBookInfo extends BookDetail {

    public String bookId;
    public String bookName;
    public String picture;
    public String releaseDate;
    public String summary;
    public String[] themes;
    public AudioArtistInfo[] artists;
    public CornerTag[] cornerTags;
    public QTCornerTag corner_tag;
    public long playNum;
    public int payType;
    /**
     * Wrapped source; when non-null it takes precedence over the inherited copies in every
     * accessor that checks it.
     */
    public BookDetail bookDetail;

    public AudioBookInfo(BookDetail bookDetail) {
        this.bookDetail = bookDetail;
        // A null detail leaves all inherited fields at their defaults, and the object then behaves
        // like one built with the no-argument constructor.
        if (this.bookDetail != null) {
            this.id = this.bookDetail.id;
            this.description = this.bookDetail.description;
            this.channel_summary_url = this.bookDetail.channel_summary_url;
            this.is_finished = this.bookDetail.is_finished;
            this.title = this.bookDetail.title;
            this.thumbs = this.bookDetail.thumbs;
            this.thumb = this.bookDetail.thumb;
            this.type = this.bookDetail.type;
            this.playcount = this.bookDetail.playcount;
            this.program_count = this.bookDetail.program_count;
            this.star = this.bookDetail.star;
            this.purchase_items = this.bookDetail.purchase_items;
            this.podcasters = this.bookDetail.podcasters;
            this.free_vips = this.bookDetail.free_vips;
            this.popularity = this.bookDetail.popularity;
            this.audio_accessible = this.bookDetail.audio_accessible;
            this.purchase_item_summar = this.bookDetail.purchase_item_summar;
            this.is_free = this.bookDetail.is_free;
            this.attributes = this.bookDetail.attributes;
            this.latest_program = this.bookDetail.latest_program;
        }
    }

    public AudioBookInfo() {
    }

    public String getBookId() {
        if (this.bookDetail != null) {
            // The numeric id is turned into text by concatenation, so an id of 42 becomes "42".
            return "" + bookDetail.id;
        } else {
            return "" + this.id;
        }
    }

    public void setBookId(String bookId) {
        if (this.bookDetail != null) {
            // Parsed through IntParser and written to whichever object currently backs the
            // getters, so setBookId followed by getBookId stays consistent.
            this.bookDetail.id = IntParser.parseInt(bookId);
        } else {
            this.id = IntParser.parseInt(bookId);
        }
    }

    public String getBookName() {
        if (this.bookDetail != null)
            return this.bookDetail.title;
        return this.title;
    }

    public void setBookName(String bookName) {
        if (this.bookDetail != null) {
            this.bookDetail.title = bookName;
        } else {
            this.title = bookName;
        }
    }

    public String getBookDes() {
        if (this.bookDetail != null) {
            return this.bookDetail.description;
        }
        return this.description;
    }

    public void setBookDes(String bookDes) {
        if (this.bookDetail != null) {
            this.bookDetail.description = bookDes;
        } else {
            this.description = bookDes;
        }
    }

    public String getPicture() {
        // Reads through getMediumImageUrl rather than the thumb field that setPicture writes.
        if (this.bookDetail != null)
            return bookDetail.getMediumImageUrl();
        return getMediumImageUrl();
    }

    public void setPicture(String picture) {
        if (this.bookDetail != null) {
            this.bookDetail.thumb = picture;
        } else {
            this.thumb = picture;
        }
    }

    public long getPlayNum() {
        // Only a positive cached value is returned directly; a cached zero causes the text count
        // to be parsed again on every call.
        if (playNum > 0) {
            return playNum;
        }
        String playCount = this.playcount;
        if (this.bookDetail != null)
            playCount = this.bookDetail.playcount;
        if (TextUtils.isEmpty(playCount)) {
            return 0;
        } else {
            // Counts with a 万 suffix are scaled by ten thousand: "1.5万" strips to "1.5", parses to
            // 1.5, and becomes 15000.
            if (playCount.contains("万")) {
                playNum = (long) (IntParser.parseDouble(playCount.replaceAll("万", "")) * 10000);
            } else if (playCount.contains("亿")) {
                // Counts with a 亿 suffix are scaled by one hundred million: "2亿" becomes
                // 200000000.
                playNum = (long) (IntParser.parseDouble(playCount.replaceAll("亿", "")) * 100000000);
            } else {
                playNum = IntParser.parseLong(playCount);
            }
            return playNum;
        }
    }

    public void setPlayNum(long playNum) {
        // Writes the text form to the backing object and also updates the cache, so getPlayNum
        // returns the new value when it is positive.
        if (this.bookDetail != null)
            this.bookDetail.playcount = playNum + "";
        else {
            this.playcount = playNum + "";
        }
        this.playNum = playNum;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String[] getThemes() {
        return themes;
    }

    public void setThemes(String[] themes) {
        this.themes = themes;
    }

    public AudioArtistInfo[] getArtists() {
        List<Podcasters> podcasters = this.podcasters;
        if (this.bookDetail != null)
            podcasters = this.bookDetail.podcasters;
        // With no podcaster list, the result is null even if an array was supplied through
        // setArtists.
        if (podcasters == null) {
            return null;
        }
        if (this.artists != null) {
            return this.artists;
        }
        // Built once from the podcasters' nickname and avatar, keeping list order, then cached;
        // other AudioArtistInfo fields keep their defaults, such as role 1002.
        artists = new AudioArtistInfo[podcasters.size()];
        for (int index = 0; index < podcasters.size(); index++) {
            AudioArtistInfo audioArtistInfo = new AudioArtistInfo();
            Podcasters p = podcasters.get(index);
            audioArtistInfo.artistName = p.nickname;
            audioArtistInfo.avatar = p.avatar;
            artists[index] = audioArtistInfo;
        }
        return artists;
    }

    public void setArtists(AudioArtistInfo[] artists) {
        this.artists = artists;
    }

    public CornerTag[] getCornerTags() {
        if (cornerTags != null) {
            return cornerTags;
        }
        // Without a corner_tag the result stays null and nothing is cached, so a later assignment
        // of corner_tag is still picked up.
        if (corner_tag == null) return cornerTags;

        // Top-right is added before bottom-right, and empty texts are skipped, so the array holds
        // zero to two tags; an empty array is cached too.
        List<CornerTag> cornerTagList = new ArrayList<>();
        if (!TextUtils.isEmpty(corner_tag.top_right)) {
            cornerTagList.add(new CornerTag(CornerTag.CornerTagRightTop, corner_tag.top_right));
        }
        if (!TextUtils.isEmpty(corner_tag.bottom_right)) {
            cornerTagList.add(new CornerTag(CornerTag.CornerTagRightBottom, corner_tag.bottom_right));
        }
        cornerTags = new CornerTag[cornerTagList.size()];
        for (int index = 0; index < cornerTagList.size(); index++) {
            cornerTags[index] = cornerTagList.get(index);
        }
        return cornerTags;
    }

    public void setCornerTags(CornerTag[] cornerTags) {
        this.cornerTags = cornerTags;
    }

    public int getPayType() {
        List<PurchaseItem> purchaseItems = this.purchase_items;
        if (this.bookDetail != null)
            purchaseItems = this.bookDetail.purchase_items;
        // A missing or empty purchase list returns 3 without updating the payType field.
        if (purchaseItems == null || purchaseItems.size() <= 0)
            return 3;
        // Only the first purchase item decides the type: "channel" gives 2 and "channel_programs"
        // gives 4, and any other item_type leaves the stored payType, 0 unless setPayType changed
        // it.
        PurchaseItem item = purchaseItems.get(0);
        if (TextUtils.equals("channel", item.item_type))
            payType = 2;
        else if (TextUtils.equals("channel_programs", item.item_type))
            payType = 4;

        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
