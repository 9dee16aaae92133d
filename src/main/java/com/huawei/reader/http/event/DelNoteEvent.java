/*
 * Carries the parameters of a note deletion request: a single note id, a list of note ids and a
 * content id. Each is a public field with a plain getter and setter, none is checked, and each
 * stays null until set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

public class DelNoteEvent extends BaseInnerEvent {
    public Long noteId;

    public List<Long> noteIdList;

    public String contentId;

    public String getContentId() {
        return contentId;
    }

    public Long getNoteId() {
        return noteId;
    }

    public List<Long> getNoteIdList() {
        return noteIdList;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public void setNoteIdList(List<Long> noteIdList) {
        this.noteIdList = noteIdList;
    }
}
