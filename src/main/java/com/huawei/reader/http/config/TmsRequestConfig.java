/*
 * Stores two URLs under fixed keys, behind different base-class accessors. The default portal uses
 * the plain getString and put pair, and the sign-up statement uses the safe SP pair.
 */
package com.huawei.reader.http.config;

/**
 * @description Tms Request Config Manager
 */
public final class TmsRequestConfig extends BaseRequestConfig {

    // tms default portal
    public String getDefaultTMSUrl() {
        return getString("request_config_url_default_tms");
    }

    // signUpStatement url
    public String getUrlStatementSignUp() {
        return safeGetStringWithSP("request_config_conf_url_statement_sign_up");
    }

    public void setDefaultTMSUrl(String url) {
        put("request_config_url_default_tms", url);
    }

    public void setUrlStatementSignUp(String url) {
        safePutWithSP("request_config_conf_url_statement_sign_up", url);
    }
}
