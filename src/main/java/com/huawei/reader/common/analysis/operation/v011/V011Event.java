package com.huawei.reader.common.analysis.operation.v011;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;

/**
 * Content use (e-book open, download, read) analytics event. The five constructor values go
 * straight to the base constructor, in its parameter order.
 */
public final class V011Event extends V011AndV016EventBase {
    /**
     * Address the content was fetched from, for download events.
     */
    public String url;

    public V011Event(String ifType, String contentId, String contentName, String type, String subType) {
        super(ifType, contentId, contentName, type, subType);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
