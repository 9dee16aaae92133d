package com.huawei.reader.pen.impl.http.response;

import com.huawei.reader.pen.impl.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.pen.impl.http.bean.Note;
import java.util.List;

/**
 * 查询笔记详情响应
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
