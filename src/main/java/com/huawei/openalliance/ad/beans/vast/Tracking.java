/*
 * One tracking url tagged with the event it belongs to; the constructor sets both, but they stay
 * public and mutable.
 */
package com.huawei.openalliance.ad.beans.vast;

import com.huawei.openalliance.ad.annotations.Sensitive;

public class Tracking {

    @Sensitive
    public String url;

    public String event;

    public Tracking(String url, String event) {
        this.url = url;
        this.event = event;
    }

    public String getUrl() {
        return url;
    }
}
