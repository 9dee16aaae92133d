/*
 * Gathers the extra book details used when opening a book: a count, a finished state, plain and
 * rich descriptions, and author, translator and broadcaster names. Callers usually build it with
 * buildFromBookInfo, which passes the BookInfo and its two description strings on to
 * buildFromBookBriefInfo. That method fills each name by asking ArtistInfoUtils for the artists of
 * one role code at a time. The remaining fields are plain accessors.
 */
package com.huawei.reader.bookshelf.api.bean;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;

import unnamed.ArtistInfoUtils;
import unnamed.CustomFieldHolder;

public class OpenNeededExtraBookInfo extends CustomFieldHolder {
    public int sum;
    /**
     * Read through getFinishState and written through setFinishState. It is false by default,
     * including on the empty instance that buildFromBookInfo returns for a null book.
     */
    public boolean isFinishState;
    public String bookDes;

    public String richDescription;

    public String broadcastName;

    public String authorName;

    public String translatorName;

    public OpenNeededExtraBookInfo() {
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getBookDes() {
        return bookDes;
    }

    public void setBookDes(String bookDes) {
        this.bookDes = bookDes;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getTranslatorName() {
        return translatorName;
    }

    public void setTranslatorName(String translatorName) {
        this.translatorName = translatorName;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public boolean getFinishState() {
        return isFinishState;
    }

    public void setFinishState(boolean finishState) {
        isFinishState = finishState;
    }

    public String getRichDescription() {
        return richDescription;
    }

    public void setRichDescription(String richDescription) {
        this.richDescription = richDescription;
    }

    /**
     * The two description arguments are set before the null check, so a null bookBriefInfo still
     * yields those descriptions. In that case the names stay null, sum stays 0 and isFinishState
     * stays false.
     */
    public static OpenNeededExtraBookInfo buildFromBookBriefInfo(BookBriefInfo bookBriefInfo, String bookDes,
                                                                 String richDescription) {
        OpenNeededExtraBookInfo info = new OpenNeededExtraBookInfo();

        info.setBookDes(bookDes);
        info.setRichDescription(richDescription);

        if (bookBriefInfo != null) {
            List<ArtistBriefInfo> artists = bookBriefInfo.getArtist();
            // Artist role codes: 1001 author, 1003 translator, 1002 broadcaster.
            String authorName = ArtistInfoUtils.getArtists(artists, 1001);
            info.setAuthorName(authorName);

            String translatorName = ArtistInfoUtils.getArtists(artists, 1003);
            info.setTranslatorName(translatorName);

            String broadcastName = ArtistInfoUtils.getArtists(artists, 1002);
            info.setBroadcastName(broadcastName);

            // The finished state is true only when getBeOverFlag() returns 0. For example, 0 gives
            // true and 1 gives false.
            info.setFinishState(0 == bookBriefInfo.getBeOverFlag());
            info.setSum(bookBriefInfo.getSum());
        }

        return info;
    }

    /**
     * A null bookInfo gives a fresh instance with every field at its default and both descriptions
     * null. This differs from calling buildFromBookBriefInfo with a null brief, which still keeps
     * the descriptions passed to it.
     */
    public static OpenNeededExtraBookInfo buildFromBookInfo(BookInfo bookInfo) {
        if (bookInfo == null) {
            return new OpenNeededExtraBookInfo();
        }
        // bookInfo is passed where a BookBriefInfo is expected, so BookInfo must be assignable to
        // BookBriefInfo. Its own description and rich description fill the two string arguments.
        return buildFromBookBriefInfo(bookInfo, bookInfo.getBookDes(), bookInfo.getRichDescription());
    }

}
