/*
 * Describes one audio book: ids, name, pay type, texts, picture, release date, play count, themes,
 * corner tags and artists. The fields are public and the accessors copy nothing, so lists passed
 * in or returned stay shared with the caller. AudioBookListResult, AudioSearchResult and
 * AudioPlayInfo all carry books in this form.
 */
package com.huawei.reader.common.listen.bean;

import java.util.List;

public class AudioBookInfo {
    public String bookId;
    public String bookName;
    public int payType;
    public String bookDes;
    public String picture;

    public String spBookId;

    public String summary;
    public String releaseDate;
    public long playNum;

    /**
     * Stays null until set; getThemes returns whatever list the field holds, null included.
     */
    public List<String> themes;

    /**
     * Declared above the field it returns; field order does not matter inside a method, so this
     * still reads artists.
     */
    public List<AudioArtistInfo> getArtists() {
        return artists;
    }

    public List<CornerTag> cornerTags;
    public List<AudioArtistInfo> artists;

    public String getBookDes() {
        return bookDes;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public List<CornerTag> getCornerTags() {
        return cornerTags;
    }

    public int getPayType() {
        return payType;
    }

    public String getPicture() {
        return picture;
    }

    public long getPlayNum() {
        return playNum;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSpBookId() { return spBookId; }

    public String getSummary() { return summary; }

    public List<String> getThemes() { return themes; }

    /**
     * Stores the caller's list itself, so later changes to that list show through getArtists.
     */
    public void setArtists(List<AudioArtistInfo> artists) {
        this.artists = artists;
    }

    public void setBookDes(String bookDes) {
        this.bookDes = bookDes;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCornerTags(List<CornerTag> cornerTags) {
        this.cornerTags = cornerTags;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlayNum(long playNum) {
        this.playNum = playNum;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Keeps the given list, not a copy, just like setArtists and setCornerTags.
     */
    public void setThemes(List<String> themes) {
        this.themes = themes;
    }
}
