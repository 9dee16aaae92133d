/*
 * Holds one favorite as a storage row and keeps its book details twice: as a parsed BookInfo and
 * as JSON text in contentDetail. The two setters for these keep them in step, each writing both
 * fields through fastjson. The State enum marks a row as an add, a delete, or a local update of
 * either. The converters in FavoriteUtils fill the other fields through the plain setters.
 */
package com.huawei.reader.user.impl.favorite.data;

import com.alibaba.fastjson.JSON;
import com.huawei.reader.http.bean.BookInfo;

/**
 * see {@link com.huawei.reader.http.bean.Favorite} for more database information
 */
public class FavoriteDbInfo {
    /**
     * Book ID or Channel ID
     */
    public String bookId;

    /**
     * type of the book info
     */
    public String type;

    /**
     * version code
     */
    public String versionCode;

    /**
     * operation time
     */
    public long createTime;

    /**
     * detailed information
     */
    public String contentDetail;

    /**
     * sp id
     */
    public String spId;

    /**
     * book type
     */
    public String bookType;

    /**
     * content name
     */
    public String contentName;

    public boolean detailAvailable;

    /**
     * Parsed form of contentDetail; setting either one through its setter rewrites the other.
     */
    public BookInfo bookInfo;

    /**
     * Stays null until setState is called; the FavoriteUtils converters do not set it.
     */
    public State state;

    /**
     * enum for favorite op type in db
     */
    public static enum State {
        /**
         * add
         */
        ADD,

        /**
         * delete
         */
        DELETE,

        /**
         * update local add
         */
        UPDATE_ADD,

        /**
         * update local delete
         */
        UPDATE_DELETE;
    }

    public FavoriteDbInfo() {
        //do nothing
    }

    public String getBookId() {
        return this.bookId;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getContentDetail() {
        return this.contentDetail;
    }

    public String getSpId() {
        return this.spId;
    }

    public State getState() {
        return this.state;
    }

    public BookInfo getBookInfo() {
        return this.bookInfo;
    }

    public String getContentName() {
        return this.contentName;
    }

    public boolean isBookDbInfo() {
        return true;
    }

    public boolean isChannelDbInfo() {
        return true;
    }

    public boolean isDetailAvailable() {
        return this.detailAvailable;
    }

    public void setDetailAvailable(boolean detailAvailable) {
        this.detailAvailable = detailAvailable;
    }

    /**
     * Serializes the given details into contentDetail so the JSON text matches the object; a null
     * BookInfo is passed to fastjson as is.
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        this.contentDetail = JSON.toJSONString(bookInfo);
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Parses the JSON into a BookInfo and then calls setBookInfo, which writes contentDetail again
     * from the parsed object. The stored text therefore ends up as fastjson's own output for that
     * object, not the exact string passed in.
     */
    public void setContentDetail(String contentDetail) {
        this.contentDetail = contentDetail;
        setBookInfo(JSON.parseObject(contentDetail, BookInfo.class));
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBookType() {
        return this.bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
}
