/*
 * Exposes six URL settings, each a getter and setter pair bound to one fixed key. Every value goes
 * through the base class's safeGetStringWithSP and safePutWithSP accessors. Three keys hold the
 * campaign, host and share URLs, and three hold a separate default for each under the same name
 * plus a _default suffix. Nothing here falls back from one to the other, so callers choose which
 * of the two to read.
 */
package com.huawei.reader.http.config;

/**
 * @description Sns Request Config Manager
 */
public final class SnsRequestConfig extends BaseRequestConfig {

    public String getUrlH5Campaign() {
        return safeGetStringWithSP("request_config_url_h5_campaign");
    }

    public String getUrlH5CampaignDefault() {
        return safeGetStringWithSP("request_config_url_h5_campaign_default");
    }

    public String getUrlSNSHost() {
        return safeGetStringWithSP("request_config_url_sns_host");
    }

    public String getUrlSNSHostDefault() {
        return safeGetStringWithSP("request_config_url_sns_host_default");
    }

    public String getUrlShare() {
        return safeGetStringWithSP("request_config_url_share");
    }

    public String getUrlShareDefault() {
        return safeGetStringWithSP("request_config_url_share_default");
    }

    public void setUrlH5Campaign(String url) {
        safePutWithSP("request_config_url_h5_campaign", url);
    }

    public void setUrlH5CampaignDefault(String url) {
        safePutWithSP("request_config_url_h5_campaign_default", url);
    }

    public void setUrlSNSHost(String url) {
        safePutWithSP("request_config_url_sns_host", url);
    }

    public void setUrlSNSHostDefault(String url) {
        safePutWithSP("request_config_url_sns_host_default", url);
    }

    public void setUrlShare(String url) {
        safePutWithSP("request_config_url_share", url);
    }

    public void setUrlShareDefault(String url) {
        safePutWithSP("request_config_url_share_default", url);
    }
}
