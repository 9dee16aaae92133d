package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import java.util.List;

/**
 * 批量删除发音人事件
 */
public class DelSpeakersEvent extends BaseInnerEvent {
    public List<String> speakerIdList;

    public List<String> getSpeakerIdList() {
        return speakerIdList;
    }

    public void setSpeakerIdList(List<String> speakerIdList) {
        this.speakerIdList = speakerIdList;
    }
}
