/*
 * Entity holding one row of the playback-order table: a row id, a book id and whether that book
 * plays in ascending order. RecordPlaybackOrderDao maps it to and from database columns.
 */
package com.huawei.reader.content.impl.player.dao;

import unnamed.CustomFieldHolder;

/**
 * 记录播放顺序 entity
 */
public class RecordPlaybackOrder extends CustomFieldHolder {
    /**
     * Primary key, null until the row is inserted, when the DAO writes the generated row id back.
     */
    private Long id;

    /**
     * 书籍id
     */
    private String bookId;

    /**
     * 是否是正序排列
     */
    private Boolean isAsc;

    public RecordPlaybackOrder() {}

    public RecordPlaybackOrder(String bookId, Boolean isAsc) {
        this.bookId = bookId;
        this.isAsc = isAsc;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public Boolean getAsc() {
        return isAsc;
    }

    public void setAsc(Boolean asc) {
        isAsc = asc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
