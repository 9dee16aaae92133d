package unnamed;

/**
 * 请求地址配置类
 */
public final class ReaderUrlConfig extends ReaderRequestConfig {

    /**
     * 获取 读者公用接口服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderAssets() {
        // Each getter reads the same preference key its setter writes. Renaming a key on one side
        // only makes the getter return a stale or missing value.
        return safeGetStringWithSP("request_config_url_reader_assets");
    }

    /**
     * 获取 读者营销接口服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderCampaign() {
        // This key lacks the "url" segment that most keys here have; keep it byte-identical to
        // setUrlReaderCampaign.
        return safeGetStringWithSP("request_config_reader_user_campaign");
    }

    /**
     * 获取 读者内容查询服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderContent() {
        return safeGetStringWithSP("request_config_url_reader_content");
    }

    /**
     * 获取 读者支付服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderOrder() {
        // The order getter reads the "pay" key, the same one setUrlReaderOrder writes.
        return safeGetStringWithSP("request_config_url_reader_pay");
    }

    /**
     * 获取 读者播放处理服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderPlay() {
        return safeGetStringWithSP("request_config_url_reader_play");
    }

    /**
     * 获取 产品包服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderProduct() {
        return safeGetStringWithSP("request_config_url_reader_product");
    }

    /**
     * 获取 授权服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderProvision() {
        return safeGetStringWithSP("request_config_url_reader_provision");
    }

    /**
     * 获取 版权服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderRight() {
        return safeGetStringWithSP("request_config_url_reader_right");
    }

    /**
     * 获取 用户鉴权服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderUserAuth() {
        // Same key pattern as the campaign key, shared with setUrlReaderUserAuth.
        return safeGetStringWithSP("request_config_reader_user_auth");
    }

    /**
     * 获取 用户行为服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderUserBehavior() {
        // Key spells "userbehavior" as one word, matching setUrlReaderUserBehavior.
        return safeGetStringWithSP("request_config_url_reader_userbehavior");
    }

    /**
     * 获取 系统消息查询接口 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReaderUserMessage() {
        return safeGetStringWithSP("request_config_url_reader_message");
    }

    /**
     * 获取 读者用户服务 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlReadUserServer() {
        return safeGetStringWithSP("request_config_url_reader_user_server");
    }

    /**
     * 获取 wise function 服务的 baseUrl
     *
     * @return baseUrl地址
     */
    public String getUrlWiseFunction() {
        return safeGetStringWithSP("request_config_url_wise_function");
    }

    /**
     * 设置 wise function 服务的 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlWiseFunction(String baseUrl) {
        // Value is written as given; this class does no URL or null checking.
        safePutWithSP("request_config_url_wise_function", baseUrl);
    }

    /**
     * 设置 系统消息查询接口 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderUserMessage(String baseUrl) {
        safePutWithSP("request_config_url_reader_message", baseUrl);
    }

    /**
     * 设置 读者用户服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderUserServer(String baseUrl) {
        safePutWithSP("request_config_url_reader_user_server", baseUrl);
    }

    /**
     * 设置 读者公用接口服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderAssets(String baseUrl) {
        safePutWithSP("request_config_url_reader_assets", baseUrl);
    }

    /**
     * 设置 读者营销接口服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderCampaign(String baseUrl) {
        // Must use the same key string as getUrlReaderCampaign.
        safePutWithSP("request_config_reader_user_campaign", baseUrl);
    }

    /**
     * 设置 读者内容查询服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderContent(String baseUrl) {
        safePutWithSP("request_config_url_reader_content", baseUrl);
    }

    /**
     * 设置 读者支付服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderOrder(String baseUrl) {
        // Writes the "pay" key that getUrlReaderOrder reads.
        safePutWithSP("request_config_url_reader_pay", baseUrl);
    }

    /**
     * 设置 读者播放处理服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderPlay(String baseUrl) {
        safePutWithSP("request_config_url_reader_play", baseUrl);
    }

    /**
     * 设置 产品包服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderProduct(String baseUrl) {
        safePutWithSP("request_config_url_reader_product", baseUrl);
    }

    /**
     * 设置 授权服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderProvision(String baseUrl) {
        safePutWithSP("request_config_url_reader_provision", baseUrl);
    }

    /**
     * 设置 版权服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderRight(String baseUrl) {
        safePutWithSP("request_config_url_reader_right", baseUrl);
    }

    /**
     * 设置 用户鉴权服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderUserAuth(String baseUrl) {
        safePutWithSP("request_config_reader_user_auth", baseUrl);
    }

    /**
     * 设置 用户行为服务 baseUrl
     *
     * @param baseUrl baseUrl地址
     */
    public void setUrlReaderUserBehavior(String baseUrl) {
        safePutWithSP("request_config_url_reader_userbehavior", baseUrl);
    }

}
