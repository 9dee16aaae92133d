/*
 * Stores the user-behavior and content URLs under fixed keys through the inherited getString and
 * put. Only the user-behavior URL has a getter here.
 */
package unnamed;

/**
 * 请求url配置信息类
 */
public final class RequestConfigPrefs extends RequestConfig {
    private static final String URL_KEY_READER_USER_BEAHVIOR = "request_config_url_reader_userbehavior";
    private static final String URL_KEY_READER_CONTENT = "request_config_url_reader_content";

    public String getUserBehaviorUrl() {
        return getString(URL_KEY_READER_USER_BEAHVIOR);
    }


    public void setUserBehaviorUrl(String Url) {
        put(URL_KEY_READER_USER_BEAHVIOR, Url);
    }

    public void setContentUrl(String contentUrl) {
        put(URL_KEY_READER_CONTENT, contentUrl);
    }

}
