/*
 * Response body carrying one string, shareShortUrl, beside the common cloud REST response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class GetShareUrlResp extends BaseCloudRESTfulResp {

    public String shareShortUrl;

    public String getShareShortUrl() {
        return shareShortUrl;
    }

    public void setShareShortUrl(String shareShortUrl) {
        this.shareShortUrl = shareShortUrl;
    }
}
