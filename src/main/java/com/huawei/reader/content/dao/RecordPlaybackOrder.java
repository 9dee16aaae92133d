/*
 * Stores, for each book id, whether playback order is ascending, as a row mapped by
 * RecordPlaybackOrderDao.
 */
package com.huawei.reader.content.dao;

import unnamed.BaseBean;

/**
 * 常听顺序实体类
 */
public class RecordPlaybackOrder extends BaseBean {
    /**
     * Stays null until insert, when the DAO writes the generated row id back here.
     */
    public Long id;

    public String bookId;

    public Boolean isAsc;

    public RecordPlaybackOrder(String bookId, Boolean isAsc) {
        this.bookId = bookId;
        this.isAsc = isAsc;
    }

    public RecordPlaybackOrder() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Returns the boxed value, which is null on an entity made with the empty constructor and not
     * yet given one.
     */
    public Boolean getAsc() {
        return this.isAsc;
    }

    public void setAsc(Boolean isAsc) {
        this.isAsc = isAsc;
    }
}
