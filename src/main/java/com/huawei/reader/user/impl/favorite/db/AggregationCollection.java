/*
 * Holds one aggregated favorite record as ten nullable fields, one per column of the
 * AGGREGATION_COLLECTION table that AggregationCollectionDao reads and writes through these
 * getters and setters. Boxed types let each field be null, which the DAO binds as SQL NULL. On
 * reading, though, the DAO replaces NULL columns with empty strings, zero or false.
 */
package com.huawei.reader.user.impl.favorite.db;

import unnamed.CustomFieldHolder;

public class AggregationCollection extends CustomFieldHolder {

    /**
     * Primary key of the table. hasKey treats a null value as no key, and updateKeyAfterInsert
     * returns it as the entity key.
     */
    public String contentId;

    public String contentType;

    public Long createTime;

    public Integer spId;

    public String state;

    public String contentDetail;

    public Boolean isDetailAvailable;

    public String bookType;

    public String versionCode;

    public String contentName;

    public String getBookType() {
        return bookType;
    }

    public String getContentDetail() {
        return contentDetail;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * These accessors drop the is-prefix of the field, and the DAO calls them by these names. The
     * value is stored as 0 or 1.
     */
    public Boolean getDetailAvailable() {
        return isDetailAvailable;
    }

    public Integer getSpId() {
        return spId;
    }

    public String getState() {
        return state;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setContentDetail(String contentDetail) {
        this.contentDetail = contentDetail;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDetailAvailable(Boolean detailAvailable) {
        isDetailAvailable = detailAvailable;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
