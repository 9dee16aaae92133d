package unnamed;

/**
 * 网络接口扩展相关接口封装
 *
 */
public final class RequestConfig4 extends ReaderRequestConfig {
    /**
     * 获取campaignH5链接
     *
     * @return String H5链接
     */
    public String getUrlH5Campaign() {
        // Each URL has a separate "_default" key; setting one never changes the other, and getter
        // and setter must use the same key string.
        return safeGetStringWithSP("request_config_url_h5_campaign");
    }

    /**
     * 获取campaignH5链接（默认）
     *
     * @return String H5链接
     */
    public String getUrlH5CampaignDefault() {
        return safeGetStringWithSP("request_config_url_h5_campaign_default");
    }

    /**
     * 获取分享链接
     *
     * @return String 链接
     */
    public String getUrlShare() {
        return safeGetStringWithSP("request_config_url_share");
    }

    /**
     * 获取分享链接（默认）
     *
     * @return String 链接
     */
    public String getUrlShareDefault() {
        return safeGetStringWithSP("request_config_url_share_default");
    }

    /**
     * 设置campaignH5链接
     *
     * @param url url
     */
    public void setUrlH5Campaign(String url) {
        safePutWithSP("request_config_url_h5_campaign", url);
    }

    /**
     * 设置campaignH5链接（默认）
     *
     * @param url url
     */
    public void setUrlH5CampaignDefault(String url) {
        safePutWithSP("request_config_url_h5_campaign_default", url);
    }

    /**
     * 设置分享链接
     *
     * @param url url
     */
    public void setUrlShare(String url) {
        safePutWithSP("request_config_url_share", url);
    }

    /**
     * 设置分享链接（默认）
     *
     * @param url url
     */
    public void setUrlShareDefault(String url) {
        safePutWithSP("request_config_url_share_default", url);
    }

    /**
     * 获取SNS服务地址
     *
     * @return String 链接
     */
    public String getUrlSNSHost() {
        return safeGetStringWithSP("request_config_url_sns_host");
    }

    /**
     * 获取SNS服务地址（默认）
     *
     * @return String 链接
     */
    public String getUrlSNSHostDefault() {
        return safeGetStringWithSP("request_config_url_sns_host_default");
    }

    /**
     * 设置SNS服务地址
     *
     * @param value 链接
     */
    public void setUrlSNSHost(String value) {
        safePutWithSP("request_config_url_sns_host", value);
    }

    /**
     * 设置SNS服务地址（默认）
     *
     * @param value 链接
     */
    public void setUrlSNSHostDefault(String value) {
        safePutWithSP("request_config_url_sns_host_default", value);
    }

}
