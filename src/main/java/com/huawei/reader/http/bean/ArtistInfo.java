/*
 * Holds a fuller profile of a person linked to books: id, name, birthday string, description,
 * picture, the person's works as brief book entries and a list of popular authors as
 * ArtistBriefInfo. Unlike ArtistBriefInfo it carries no role code. Each field is public with a
 * plain getter and setter.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;

/**
 * 定义书籍关联者的简介信息
 *
 */
@SuppressWarnings("deprecation")
public class ArtistInfo extends CustomFieldHolder {
    /**
     * 角色英文名
     */
    public String artistId;

    /**
     * 角色名称
     */
    public String artistName;

    /**
     * 出生年，月，日格式
     */
    public String birthday;

    /**
     * 角色简介
     */
    public String artistDes;

    /**
     * 封面
     */
    public AdDisplayConfig picture;

    /**
     * 关系人的作品
     */
    public List<BookBriefInfo> bookList;

    /**
     * 热门作者列表
     */
    public List<ArtistBriefInfo> artistList;

    public String getArtistDes() {
        return artistDes;
    }

    public String getArtistId() {
        return artistId;
    }

    /**
     * Returns the stored list itself; null when no authors were sent.
     */
    public List<ArtistBriefInfo> getArtistList() {
        return artistList;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * The birthday stays a raw string; no date parsing happens here, so format checks fall to
     * callers.
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * Returns the stored list itself; null when the works list is absent.
     */
    public List<BookBriefInfo> getBookList() {
        return bookList;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public void setArtistDes(String artistDes) {
        this.artistDes = artistDes;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setArtistList(List<ArtistBriefInfo> artistList) {
        this.artistList = artistList;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBookList(List<BookBriefInfo> bookList) {
        this.bookList = bookList;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }
}
