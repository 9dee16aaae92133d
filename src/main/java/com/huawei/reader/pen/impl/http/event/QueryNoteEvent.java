/*
 * Query event for notes, built on BaseEvent. It filters by contentId and chapterId, or picks out
 * one note by noteId, and pages the results. An unset query asks for page 1 with 10 notes of type
 * 2.
 */
package com.huawei.reader.pen.impl.http.event;

import com.huawei.reader.pen.impl.http.base.BaseEvent;

public class QueryNoteEvent extends BaseEvent {

    public String chapterId;

    public String contentId;

    /**
     * Setters take any int without a range check, so zero or negative page values pass through
     * unchanged.
     */
    public int pageSize = 10;

    public int pageNum = 1;

    /**
     * Null by default, which leaves the query unrestricted to any single note until setNoteId is
     * called.
     */
    public Long noteId = null; // 一个笔记

    /**
     * Primitive int, so unlike Note.noteType it can never be null; it matches Note's default of 2.
     */
    public int noteType = 2;

    public String getChapterId() {
        return chapterId;
    }

    public String getContentId() {
        return contentId;
    }

    public Long getNoteId() {
        return noteId;
    }

    public int getNoteType() {
        return noteType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
