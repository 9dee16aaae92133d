/*
 * A serializable data holder for one cloud bookshelf item: an id, a book id, a user id, a name, a
 * category, an artist, a create time, a picture, an order flag and a lock value. It has no logic
 * of its own. Values go in through public fields, setters or the full constructor and come out
 * through getters unchanged.
 */
package com.huawei.reader.bookshelf.api.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CloudBookshelf implements Serializable {
    /**
     * Java serialization checks this value on read, so changing it makes earlier serialized
     * instances fail to deserialize.
     */
    public static final long serialVersionUID = -6027522607713199807L;

    public Long id;

    public String bookId;
    public String uid;
    public String bookName;

    public String category;

    public String artist;

    /**
     * Kept as a String, unlike the long in BookshelfEntity. It is stored and returned without
     * parsing or validation.
     */
    public String createTime;

    public String picture;
    /**
     * Boxed, so it can be null. getIsOrder returns it unchanged, and a caller that unboxes a null
     * will get a NullPointerException.
     */
    public Integer isOrder;

    /**
     * A primitive int here, while BookshelfEntity uses Integer for the same name, so this field
     * cannot be null and defaults to 0.
     */
    public int childrenLock;
    public CloudBookshelf() {
    }
    public CloudBookshelf(Long id) {
        this.id = id;
    }

    /**
     * Copies all ten arguments straight into the matching fields, with no checks or conversions.
     */
    public CloudBookshelf(Long id, String bookId, String uid, String bookName, String category, String artist,
                          String createTime, String picture, Integer isOrder, int childrenLock) {
        this.id = id;
        this.bookId = bookId;
        this.uid = uid;
        this.bookName = bookName;
        this.category = category;
        this.artist = artist;
        this.createTime = createTime;
        this.picture = picture;
        this.isOrder = isOrder;
        this.childrenLock = childrenLock;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Integer getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(Integer isOrder) {
        this.isOrder = isOrder;
    }

    public int getChildrenLock() {
        return childrenLock;
    }

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
    }

}
