/*
 * Request input that selects speakers by their type.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取听书页播音员类型入参
 */
public class GetSpeakerListEvent extends BaseInnerEvent {
    /**
     * 依据播音员类型获取播音员
     */
    public int type;

    /**
     * This accessor pair is named speakerType but reads and writes the field type.
     */
    public int getSpeakerType() {
        return type;
    }

    public void setSpeakerType(int type) {
        this.type = type;
    }
}
