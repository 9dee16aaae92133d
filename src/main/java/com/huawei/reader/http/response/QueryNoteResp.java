/*
 * Pairs a Note list with an int isMore on BaseCloudRESTfulResp. The getters return, and the
 * setters replace, the public fields directly.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Note;

import java.util.List;

public class QueryNoteResp extends BaseCloudRESTfulResp {
    public int isMore;

    /**
     * Holds Note objects, the same element type that QueryShareNotesResp carries.
     */
    public List<Note> notes;

    public int getIsMore() {
        return isMore;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }
}
