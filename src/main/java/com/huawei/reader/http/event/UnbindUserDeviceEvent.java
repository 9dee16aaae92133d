/*
 * Carries a bind number and a content id for a request that removes a bound device.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 删除绑定的设备
 *
 */
public class UnbindUserDeviceEvent extends BaseInnerEvent {
    /**
     * A boxed Integer, so it stays null rather than 0 when never set.
     */
    public Integer bindNum;

    public String contentId;

    public Integer getBindNum() {
        return bindNum;
    }

    public String getContentId() {
        return contentId;
    }

    public void setBindNum(Integer bindNum) {
        this.bindNum = bindNum;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
