/*
 * Reads and writes the analysis China and GRS URLs through RequestConfig's shared-preferences
 * helpers, each kept under its own fixed key.
 */
package unnamed;

public class UrlConfigPrefs extends RequestConfig {
    public String getAnalysisChinaUrl() {
        return safeGetStringWithSP("request_config_url_analysis_china");
    }

    public String getAnalysisGrsUrl() {
        return safeGetStringWithSP("request_config_url_analysis_grs");
    }

    public void setAnalysisChinaUrl(String url) {
        safePutWithSP("request_config_url_analysis_china", url);
    }

    public void setAnalysisGrsUrl(String url) {
        safePutWithSP("request_config_url_analysis_grs", url);
    }
}
