/*
 * Plain mutable pair of a creative type and a url, each read and written through a getter and
 * setter with no checks.
 */
package com.huawei.openalliance.ad.beans.vast;

import com.huawei.openalliance.ad.annotations.Sensitive;

public class StaticResource {

    public String creativeType;

    @Sensitive
    public String url;

    public String getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
