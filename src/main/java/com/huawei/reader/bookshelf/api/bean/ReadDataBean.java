/*
 * Holds the data for one book to read: name, cover URL, ID, type codes, adverts, transport type, a
 * form ID, update time, extra info and progress. Instances start empty through the only
 * constructor and are filled field by field. Fields can be written directly, since they are
 * public, or through the setters, none of which check their input. It extends CustomFieldHolder
 * and overrides nothing from it.
 */
package com.huawei.reader.bookshelf.api.bean;

import unnamed.CustomFieldHolder;

/**
 * 阅读数据实体类
 */
public class ReadDataBean extends CustomFieldHolder {
    public String bookName;

    public String coverUrl;

    public String bookId;

    public int bookType;

    public int bookFileType;

    public String adverts;

    public int transportType;

    public long formId;

    public long updateTime;

    public String extraInfo;

    public int progress;

    /**
     * The only constructor. Strings start null and numbers start 0, so an unset bookType or
     * progress cannot be told apart from a real 0.
     */
    public ReadDataBean() {

    }

    public String getAdverts() {
        return adverts;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookType() {
        return bookType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public long getFormId() {
        return formId;
    }

    public int getProgress() {
        return progress;
    }

    public int getTransportType() {
        return transportType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAdverts(String adverts) {
        this.adverts = adverts;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
