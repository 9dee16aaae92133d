/*
 * Pairs an event type string with a PpsSrnEvent payload for an event report request. Each field is
 * set on its own, and neither is checked.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.PpsSrnEvent;

/**
 * 上报事件
 *
 */
public class ReportEventEvent extends BaseInnerEvent {
    /**
     * A free-form string; this class defines no set of allowed types.
     */
    public String eventType;

    public PpsSrnEvent ppsSrnEvent;

    public String getEventType() {
        return eventType;
    }

    public PpsSrnEvent getPpsSrnEvent() {
        return ppsSrnEvent;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPpsSrnEvent(PpsSrnEvent ppsSrnEvent) {
        this.ppsSrnEvent = ppsSrnEvent;
    }
}
