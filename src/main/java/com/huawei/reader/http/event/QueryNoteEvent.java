/*
 * Describes a paged note-list query for one piece of content and chapter. The defaults give page 1
 * with ten notes of type 1 when the caller sets only the ids.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询笔记列表的小事件
 *
 */
public class QueryNoteEvent extends BaseInnerEvent {
    public String contentId;

    public String chapterId;

    public int pageSize = 10;

    /**
     * Defaults to 1, so an event built without setPageNum asks for page 1.
     */
    public int pageNum = 1;

    /**
     * Boxed and null by default, so a missing note id can be told apart from 0.
     */
    public Long noteId = null;

    /**
     * Defaults to 1; setNoteType accepts any int without a check.
     */
    public int noteType = 1;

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
