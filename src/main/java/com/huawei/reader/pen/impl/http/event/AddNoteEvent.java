/*
 * Request event for adding notes, built on BaseEvent. It carries either one Note in the deprecated
 * note field or several in noteList.
 */
package com.huawei.reader.pen.impl.http.event;

import com.huawei.reader.pen.impl.http.base.BaseEvent;
import com.huawei.reader.pen.impl.http.bean.Note;

import java.util.List;

public class AddNoteEvent extends BaseEvent {
    /**
     * @deprecated {@link AddNoteEvent#noteList}
     */
    @Deprecated
    public Note note;

    /**
     * Independent of note: setting one field leaves the other as it was, and both may be null.
     */
    public List<Note> noteList;

    public Note getNote() {
        return note;
    }

    public List<Note> getNoteList() {
        return noteList;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public void setNoteList(List<Note> noteList) {
        this.noteList = noteList;
    }
}
