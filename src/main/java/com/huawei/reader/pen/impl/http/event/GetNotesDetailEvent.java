package com.huawei.reader.pen.impl.http.event;

import com.huawei.reader.pen.impl.http.base.BaseEvent;
import java.util.List;

/**
 * 查询笔记详情事件
 */
public class GetNotesDetailEvent extends BaseEvent {
    public List<Long> noteIdList;

    public List<Long> getNoteIdList() {
        return noteIdList;
    }

    public void setNoteIdList(List<Long> noteIdList) {
        this.noteIdList = noteIdList;
    }
}
