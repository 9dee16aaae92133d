/*
 * Reads and writes two URL strings through the inherited safeGetStringWithSP and safePutWithSP
 * helpers, each under its own fixed key: the default URL and the Ha URL.
 */
package unnamed;

public class AnalysisUrlConfig extends ReaderRequestConfig {
    public String getDefaultUrl() {
        return safeGetStringWithSP("request_config_url_analysis_default");
    }

    public void setDefaultUrl(String defaultUrl) {
        safePutWithSP("request_config_url_analysis_default", defaultUrl);
    }

    public String getHaUrl() {
        return safeGetStringWithSP("request_config_url_analysis_grs");
    }

    public void setHaUrl(String haUrl) {
        safePutWithSP("request_config_url_analysis_grs", haUrl);
    }
}
