/*
 * Response to an add-note request, built on BaseCloudRESTfulResp. It returns a single noteId and a
 * noteIdList, which parallel AddNoteEvent's note and noteList.
 */
package com.huawei.reader.pen.impl.http.response;

import com.huawei.reader.pen.impl.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

public class AddNoteResp extends BaseCloudRESTfulResp {
    public Long noteId;

    /**
     * Both fields are boxed and null until set, so a reader should check for null before using
     * either one.
     */
    public List<Long> noteIdList;

    public Long getNoteId() {
        return noteId;
    }

    public List<Long> getNoteIdList() {
        return noteIdList;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public void setNoteIdList(List<Long> noteIdList) {
        this.noteIdList = noteIdList;
    }
}
