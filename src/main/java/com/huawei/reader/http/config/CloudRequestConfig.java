/*
 * Gets and sets the base URLs of the reader cloud services (order, content, assets, right,
 * product, user behaviour, user auth, campaign and play) in the shared request config store. Each
 * getter and setter pair uses one private key built the same way as the matching ConfigKey
 * constant, so both hold the same string. All values go through plain put and getString, not the
 * safe* variants.
 */
package com.huawei.reader.http.config;

public final class CloudRequestConfig extends BaseRequestConfig {
    /**
     * The suffix is url_reader_pay, so the order URL uses the same key string as
     * ConfigKey.URL_READER_ORDER.
     */
    private static final String CONFIG_KEY_URL_READER_ORDER = ConfigKey.REQUEST_KEY_PREFIX + "url_reader_pay";
    private static final String CONFIG_KEY_URL_READER_CONTENT = ConfigKey.REQUEST_KEY_PREFIX + "url_reader_content";
    private static final String CONFIG_KEY_URL_READER_ASSETS = ConfigKey.REQUEST_KEY_PREFIX + "url_reader_assets";
    private static final String CONFIG_KEY_URL_READER_RIGHT = ConfigKey.REQUEST_KEY_PREFIX + "url_reader_right";
    private static final String CONFIG_KEY_URL_READER_PRODUCT = ConfigKey.REQUEST_KEY_PREFIX + "url_reader_product";
    private static final String CONFIG_KEY_URL_READER_USER_BEHAVIOR = ConfigKey.REQUEST_KEY_PREFIX + "url_reader_userbehavior";
    /**
     * The user auth and campaign suffixes have no url_ part, matching ConfigKey.URL_READER_AUTH
     * and URL_READER_CAMPAIGN.
     */
    private static final String CONFIG_KEY_URL_READER_USER_AUTH = ConfigKey.REQUEST_KEY_PREFIX + "reader_user_auth";
    private static final String CONFIG_KEY_URL_READER_USER_CAMPAIGN = ConfigKey.REQUEST_KEY_PREFIX + "reader_user_campaign";
    private static final String CONFIG_KEY_URL_READER_PLAY = ConfigKey.REQUEST_KEY_PREFIX + "url_reader_play";

    public String getUrlReaderOrder() {
        return getString(CONFIG_KEY_URL_READER_ORDER);
    }

    public void setUrlReaderOrder(String urlReaderOrder) {
        put(CONFIG_KEY_URL_READER_ORDER, urlReaderOrder);
    }


    public String getUrlReaderContent() {
        return getString(CONFIG_KEY_URL_READER_CONTENT);
    }

    public void setUrlReaderContent(String urlReaderContent) {
        put(CONFIG_KEY_URL_READER_CONTENT, urlReaderContent);
    }

    public void setUrlReaderAssets(String urlReaderAssets) {
        put(CONFIG_KEY_URL_READER_ASSETS, urlReaderAssets);
    }

    public String getUrlReaderAssets() {
        return getString(CONFIG_KEY_URL_READER_ASSETS);
    }

    public void setUrlReaderRight(String urlReaderRigth) {
        put(CONFIG_KEY_URL_READER_RIGHT, urlReaderRigth);
    }

    public String getUrlReaderRight() {
        return getString(CONFIG_KEY_URL_READER_RIGHT);
    }

    public void setUrlReaderProduct(String urlReaderProduct) {
        put(CONFIG_KEY_URL_READER_PRODUCT, urlReaderProduct);
    }

    public String getUrlReaderProduct() {
        return getString(CONFIG_KEY_URL_READER_PRODUCT);
    }

    public void setUrlReaderUserBehavior(String urlReaderUserBehavior) {
        put(CONFIG_KEY_URL_READER_USER_BEHAVIOR, urlReaderUserBehavior);
    }

    public String getUrlReaderUserBehavior() {
        return getString(CONFIG_KEY_URL_READER_USER_BEHAVIOR);
    }

    public void setUrlReaderUserAuth(String urlReaderUserAuth) {
        put(CONFIG_KEY_URL_READER_USER_AUTH, urlReaderUserAuth);
    }

    public String getUrlReaderUserAuth() {
        return getString(CONFIG_KEY_URL_READER_USER_AUTH);
    }

    public String getUrlReaderCampaign() {
        return getString(CONFIG_KEY_URL_READER_USER_CAMPAIGN);
    }

    public void setUrlReaderCampaign(String urlReaderCampaign) {
        put(CONFIG_KEY_URL_READER_USER_CAMPAIGN, urlReaderCampaign);
    }

    /**
     * Writes the play URL: whatever the parameter is called, the value is stored under the play
     * key.
     */
    public void setUrlReaderPlay(String urlReaderCampaign) {
        put(CONFIG_KEY_URL_READER_PLAY, urlReaderCampaign);
    }

    public String getUrlReaderPlay() {
        return getString(CONFIG_KEY_URL_READER_PLAY);
    }
}
