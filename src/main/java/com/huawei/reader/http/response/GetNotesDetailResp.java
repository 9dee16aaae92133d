package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Note;

import java.util.List;

/**
 * 查询笔记详情响应 (reader cloud).
 */
public class GetNotesDetailResp extends BaseCloudRESTfulResp {
    public List<Note> noteList;

    public List<Note> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<Note> noteList) {
        this.noteList = noteList;
    }
}
