package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 查询笔记详情事件 (reader cloud request; the pen SDK has its own).
 */
public class GetNotesDetailEvent extends BaseInnerEvent {
    public List<Long> noteIdList;

    public List<Long> getNoteIdList() {
        return noteIdList;
    }

    public void setNoteIdList(List<Long> noteIdList) {
        this.noteIdList = noteIdList;
    }
}
