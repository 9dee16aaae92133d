/*
 * Delete request event that names a book by contentId and the notes to remove, as either a single
 * noteId or a noteIdList. All three fields start null.
 */
package com.huawei.reader.pen.impl.http.event;

import com.huawei.reader.pen.impl.http.base.BaseEvent;

import java.util.List;

public class DelNoteEvent extends BaseEvent {

    public String contentId;

    public Long noteId;

    /**
     * Kept apart from noteId; nothing here keeps the two consistent or filters out duplicate ids.
     */
    public List<Long> noteIdList;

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
