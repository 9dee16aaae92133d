/*
 * Reads and writes four URL settings of BaseRequestConfig by fixed keys, each getter using the
 * same key as its setter. The default TMS URL uses plain getString and put, and the other three
 * use the safe WithSP variants.
 */
package unnamed;

import com.huawei.reader.http.config.BaseRequestConfig;

public final class TmsUrlConfig extends BaseRequestConfig {

    public TmsUrlConfig() {
    }

    public String getDefaultTMSUrl() {
        return getString("request_config_url_default_tms");
    }

    public String getTmsConsentServiceUrl() {
        return safeGetStringWithSP("request_config_conf_url_tms_consent_service");
    }

    public String getUrlStatementSignUp() {
        return safeGetStringWithSP("request_config_conf_url_statement_sign_up");
    }

    public String getUrlTermsAgrCont() {
        return safeGetStringWithSP("request_config_conf_url_terms_agr_cont");
    }

    public void setDefaultTMSUrl(String url) {
        put("request_config_url_default_tms", url);
    }

    public void setTmsConsentServiceUrl(String tmsConsentServicesUrl) {
        safePutWithSP("request_config_conf_url_tms_consent_service", tmsConsentServicesUrl);
    }

    public void setUrlStatementSignUp(String urlStatementSignUp) {
        safePutWithSP("request_config_conf_url_statement_sign_up", urlStatementSignUp);
    }

    public void setUrlTermsAgrCont(String urlTermsAgrCont) {
        safePutWithSP("request_config_conf_url_terms_agr_cont", urlTermsAgrCont);
    }
}
