/*
 * Serializable parameters for opening a detail page: a book brief, an optional chapter id and a
 * boxed isFromPush flag.
 */
package com.huawei.reader.content.entity;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;

import java.io.Serializable;

/**
 * 详情参数
 *
 */
public class ToDetailParams implements Serializable {
    public static final long serialVersionUID = -382500938898067885L;
    @NonNull
    public BookBriefInfo bookBriefInfo;

    public String chapterId;

    /**
     * This is a boxed Boolean, so when unset it is null, and unboxing getFromPush() into a boolean
     * then throws NullPointerException.
     */
    public Boolean isFromPush;

    public BookBriefInfo getBookBriefInfo() {
        return bookBriefInfo;
    }

    public void setBookBriefInfo(BookBriefInfo bookBriefInfo) {
        this.bookBriefInfo = bookBriefInfo;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public Boolean getFromPush() {
        return isFromPush;
    }

    public void setFromPush(Boolean fromPush) {
        isFromPush = fromPush;
    }
}
