/*
 * Mutable holder for one click-through target: an id and a url, both public fields that the
 * setters simply overwrite.
 */
package com.huawei.openalliance.ad.beans.vast;

import com.huawei.openalliance.ad.annotations.Sensitive;

public class ClickThrough {

    public String id;

    @Sensitive
    public String url;

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
