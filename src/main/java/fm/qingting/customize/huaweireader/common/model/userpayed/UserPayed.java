package fm.qingting.customize.huaweireader.common.model.userpayed;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;

/**
 * An album the user has bought: the album's details plus its play count as the order list shows
 * it.
 */
@Keep
public class UserPayed extends BookDetail {
    public String playcount;

    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }
}
