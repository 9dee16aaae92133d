/*
 * Carries the inputs for one bookshelf operation: either a single book, given as bookId or
 * bookInfo with an entity callback, or a list of books with a list callback, plus flags and an
 * entry point. Fields are public and also exposed through getters and setters, so callers may set
 * them either way. Only getBookId adds logic, falling back to bookInfo when bookId is empty. Flags
 * that no constructor sets keep their field defaults: isNeedHint and needDownload start true, and
 * the other booleans start false.
 */
package com.huawei.reader.bookshelf.api.bean;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase.EntryPoint;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;

import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;
import unnamed.BookshelfCallbacks2.BookshelfListCallback;
import unnamed.StringUtils3;

/**
 * 书架参数类
 */
public class BookshelfParams {
    public String bookId;

    public List<BookInfo> bookInfoList;

    public BookInfo bookInfo;

    public boolean needCheck;

    public boolean hasAuth;

    /**
     * Starts true, unlike needCheck, hasAuth and needToast. All three constructors leave it true
     * unless setNeedHint is called or the field is written.
     */
    public boolean isNeedHint = true;

    public boolean needToast;

    public BookshelfEntityCallback bookshelfEntityCallback;

    public BookshelfListCallback bookshelfEntityListCallback;

    public boolean needDownload = true;

    public EntryPoint fromType;

    public String srchQuery;

    public BookshelfParams() {
    }

    /**
     * Single-book form; bookInfoList and the list callback stay null.
     */
    public BookshelfParams(BookInfo bookInfo, boolean needCheck, boolean hasAuth, boolean needToast,
        BookshelfEntityCallback bookshelfEntityCallback, EntryPoint fromType) {
        this.bookInfo = bookInfo;
        this.needCheck = needCheck;
        this.hasAuth = hasAuth;
        this.needToast = needToast;
        this.bookshelfEntityCallback = bookshelfEntityCallback;
        this.fromType = fromType;
    }

    /**
     * List form; bookInfo, bookId and both callbacks stay null, and needCheck stays false.
     */
    public BookshelfParams(List<BookInfo> bookInfoList, boolean hasAuth, boolean needToast, EntryPoint fromType) {
        this.bookInfoList = bookInfoList;
        this.hasAuth = hasAuth;
        this.needToast = needToast;
        this.fromType = fromType;
    }

    /**
     * Returns bookId when it is set. If StringUtils3 reports it empty and bookInfo is present, it
     * returns bookInfo's ID instead, so a caller that set only bookInfo still gets an ID. If both
     * are missing it returns bookId unchanged, which may be null or empty.
     */
    public String getBookId() {
        if (StringUtils3.isEmpty(bookId)) {
            if (bookInfo != null) {
                return bookInfo.getBookId();
            }
        }

        return bookId;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public List<BookInfo> getBookInfoList() {
        return bookInfoList;
    }

    public BookshelfEntityCallback getBookshelfEntityCallback() {
        return bookshelfEntityCallback;
    }

    public BookshelfListCallback getBookshelfEntityListCallback() {
        return bookshelfEntityListCallback;
    }

    public EntryPoint getFromType() {
        return fromType;
    }

    public String getSrchQuery() {
        return srchQuery;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public boolean isNeedHint() {
        return isNeedHint;
    }

    public boolean isNeedToast() {
        return needToast;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setBookInfoList(List<BookInfo> bookInfoList) {
        this.bookInfoList = bookInfoList;
    }

    public void setBookshelfEntityCallback(BookshelfEntityCallback bookshelfEntityCallback) {
        this.bookshelfEntityCallback = bookshelfEntityCallback;
    }

    public void setBookshelfEntityListCallback(
        BookshelfListCallback bookshelfEntityListCallback) {
        this.bookshelfEntityListCallback = bookshelfEntityListCallback;
    }

    public void setFromType(EntryPoint fromType) {
        this.fromType = fromType;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public void setNeedHint(boolean needHint) {
        isNeedHint = needHint;
    }

    public void setNeedToast(boolean needToast) {
        this.needToast = needToast;
    }

    public void setSrchQuery(String srchQuery) {
        this.srchQuery = srchQuery;
    }
}
