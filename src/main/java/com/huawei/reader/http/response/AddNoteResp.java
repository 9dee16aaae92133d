/*
 * Response that returns note ids: a single noteId, or noteIdList for notes uploaded in a batch.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

public class AddNoteResp extends BaseCloudRESTfulResp {
    /**
     * 笔记ID。
     */
    public Long noteId;

    /**
     * 批量上传笔记返回的笔记id
     */
    public List<Long> noteIdList;

    public Long getNoteId() {
        // Boxed Long, so this reads null when the JSON omits it.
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
