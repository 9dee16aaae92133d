/*
 * Holds a detail id and a partner id as plain Strings with getters and setters; both start null
 * and are stored as given.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

@Keep
public class DownloadParam {
    public String detailId;
    public String partnerId;

    public String getDetailId() {
        return detailId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
