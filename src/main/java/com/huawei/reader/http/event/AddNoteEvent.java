/*
 * Request event for adding notes, carrying either one Note or a list of them. Nothing here chooses
 * which one applies or checks that only one is set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.Note;

import java.util.List;

/**
 * 添加笔记event
 * 
 */
public class AddNoteEvent extends BaseInnerEvent {
    /**
     * 笔记信息
     */
    public Note note;

    /**
     * 笔记信息列表
     */
    public List<Note> noteList;

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public List<Note> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<Note> noteList) {
        this.noteList = noteList;
    }
}
