/*
 * Describes one favorited content item: its IDs, name, category, provider ID and when it was
 * collected. Every field carries a Gson @SerializedName, so the JSON keys stay fixed even if a
 * Java field is renamed.
 */
package com.huawei.reader.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * Favorite
 *
 */

public class Favorite extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -5686025739926917422L;

    /**
     * content ID
     */
    @SerializedName("contentId")
    public String contentId;

    /**
     * Content name
     */
    @SerializedName("contentName")
    public String contentName;

    /**
     * Category
     */
    @SerializedName("category")
    public String bookType;

    /**
     * content ID with sp
     */
    @SerializedName("spContentId")
    public String spContentId;

    /**
     * sp ID
     */
    @SerializedName("spId")
    public String spId;

    /**
     * Collection time
     */
    @SerializedName("createTime")
    public long createTime;

    /**
     * String UTC Collection Time
     */
    @SerializedName("createTimeUTC")
    public String createTimeUTC;

    /**
     * bookType is read from and written to the JSON key category, not bookType, so JSON built by
     * hand must use category.
     */
    public String getBookType() {
        return bookType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    /**
     * createTime and createTimeUTC are separate fields; setting one never updates the other, and
     * createTime stays 0 when it was never set.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeUTC() {
        return createTimeUTC;
    }

    /**
     * contentId and spContentId are likewise independent; nothing here derives one from the other.
     */
    public String getSpContentId() {
        return spContentId;
    }

    public String getSpId() {
        return spId;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeUTC(String createTimeUTC) {
        this.createTimeUTC = createTimeUTC;
    }

    public void setSpContentId(String spContentId) {
        this.spContentId = spContentId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
