/*
 * Pairs an impression id with its url, both filled by the constructor; only the url has a getter.
 */
package com.huawei.openalliance.ad.beans.vast;

import com.huawei.openalliance.ad.annotations.Sensitive;
import com.huawei.openalliance.ad.utils.ConfigValueParser;

public class Impression {

    public String id;

    @Sensitive
    public String url;

    public Impression(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The url passes through maskSensitive before it is joined in, while the id is printed
     * unchanged.
     */
    @Override
    public String toString() {
        return "Impression{" +
                "id='" + id + '\'' +
                ", url='" + ConfigValueParser.maskSensitive(url) + '\'' +
                '}';
    }
}
