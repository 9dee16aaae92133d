/*
 * Carries a book id, an sp id and two update-time strings, a new one and an old one. It is a
 * mutable holder with public fields and plain accessors, and it applies no validation or null
 * handling.
 */
package com.huawei.reader.content.entity;

public class BookCacheParams {
    public String bookId;

    public String spId;

    public String newUpdateTime;

    public String oldUpdateTime;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getNewUpdateTime() {
        return newUpdateTime;
    }

    public void setNewUpdateTime(String newUpdateTime) {
        this.newUpdateTime = newUpdateTime;
    }

    public String getOldUpdateTime() {
        return oldUpdateTime;
    }

    public void setOldUpdateTime(String oldUpdateTime) {
        this.oldUpdateTime = oldUpdateTime;
    }
}
