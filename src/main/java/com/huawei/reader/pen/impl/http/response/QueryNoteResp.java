/*
 * Response to a note query, built on BaseCloudRESTfulResp. It carries a page of Note objects and
 * an isMore flag.
 */
package com.huawei.reader.pen.impl.http.response;

import com.huawei.reader.pen.impl.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.pen.impl.http.bean.Note;

import java.util.List;

public class QueryNoteResp extends BaseCloudRESTfulResp {

    /**
     * An int rather than a boolean, so it reads 0 until set; this class gives no meaning to any
     * value.
     */
    public int isMore; // 是否更多笔记

    /**
     * Null until set, so an empty result may come back as null rather than an empty list.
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
