package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.PlayRecord;
import java.util.List;

/**
 * 上报播放记录事件
 */
public class AddPlayRecordEvent extends BaseInnerEvent {
    public List<PlayRecord> records;

    public List<PlayRecord> getRecords() {
        return records;
    }

    public void setRecords(List<PlayRecord> records) {
        this.records = records;
    }
}
