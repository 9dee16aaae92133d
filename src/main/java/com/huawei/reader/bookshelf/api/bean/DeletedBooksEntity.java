/*
 * A plain holder for a deletion record: a row id, a book id, a delete flag, an update mark and a
 * book type. All of it is set through the constructors, setters or public fields and read back
 * unchanged.
 */
package com.huawei.reader.bookshelf.api.bean;

import androidx.annotation.Keep;

/**
 * Unlike BookshelfEntity and CloudBookshelf, this class does not implement Serializable.
 */
@Keep
public class DeletedBooksEntity {
    public Long id;

    public String bookId;

    /**
     * A String here, while BookshelfEntity stores deleteFlag as an int, so moving the value
     * between the two types needs an explicit conversion.
     */
    public String deleteFlag;

    public String updateMark;

    public String bookType;

    public DeletedBooksEntity() {
    }

    public DeletedBooksEntity(Long id) {
        this.id = id;
    }

    public DeletedBooksEntity(Long id, String bookId, String deleteFlag, String updateMark, String bookType) {
        this.id = id;
        this.bookId = bookId;
        this.deleteFlag = deleteFlag;
        this.updateMark = updateMark;
        this.bookType = bookType;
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

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getUpdateMark() {
        return updateMark;
    }

    public void setUpdateMark(String updateMark) {
        this.updateMark = updateMark;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
}
