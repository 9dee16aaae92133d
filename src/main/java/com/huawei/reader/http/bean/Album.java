/*
 * Describes a ranking list: id, name, description, element count, display template id, cover
 * picture, its books and custom compat fields, each public with a plain getter and setter.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;

/**
 * 榜单数据结构定义
 *
 */
@SuppressWarnings("deprecation")
public class Album extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization version; instances serialized under a different value cannot be read
     * back.
     */
    public static final long serialVersionUID = 5421844101706435372L;

    /**
     * 榜单id
     */
    public String albumId;

    /**
     * 榜单名称
     */
    public String albumName;

    /**
     * 榜单简介
     */
    public String albumDes;

    /**
     * 元素数量
     */
    public int count;

    /**
     * 展示模板id
     */
    public String template;

    /**
     * 榜单封面
     */
    public AdDisplayConfig picture;

    /**
     * 书籍列表
     */
    public List<BookInfo> bookList;

    /**
     * 自定义字段
     */
    public CompatInfo compat;

    public String getAlbumDes() {
        return albumDes;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Returns the stored list itself; null when no books were sent.
     */
    public List<BookInfo> getBookList() {
        return bookList;
    }

    /**
     * Null when no custom fields were sent.
     */
    public CompatInfo getCompat() {
        return compat;
    }

    /**
     * Holds whatever count was set, 0 by default; nothing ties it to bookList.size(), so a list of
     * three books can report any count.
     */
    public int getCount() {
        return count;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public String getTemplate() {
        return template;
    }

    public void setAlbumDes(String albumDes) {
        this.albumDes = albumDes;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setBookList(List<BookInfo> bookList) {
        this.bookList = bookList;
    }

    public void setCompat(CompatInfo compat) {
        this.compat = compat;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
