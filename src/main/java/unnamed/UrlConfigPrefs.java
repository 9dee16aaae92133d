package unnamed;

/**
 * Holds two analysis URLs, each read and written under its own shared-preferences key.
 */
public class UrlConfigPrefs extends RequestConfig {
    public String getAnalysisChinaUrl() {
        return safeGetStringWithSP("request_config_url_analysis_china");
    }

    public String getAnalysisGrsUrl() {
        return safeGetStringWithSP("request_config_url_analysis_grs");
    }

    public void setAnalysisChinaUrl(String str) {
        safePutWithSP("request_config_url_analysis_china", str);
    }

    public void setAnalysisGrsUrl(String str) {
        safePutWithSP("request_config_url_analysis_grs", str);
    }
}
