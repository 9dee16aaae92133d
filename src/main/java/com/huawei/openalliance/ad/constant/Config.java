/*
 * Names of server-address entries, plus the SDK version in text and integer form. The *_URL values
 * are entry names, not addresses.
 */
package com.huawei.openalliance.ad.constant;

public interface Config {
    String CONFIG_URL = "configServer";

    String REQUEST_URL = "adxServer";

    String ANALYSIS_REPORT_URL = "analyticsServer";

    String REPORT_URL = "eventServer";

    String APP_DATA_REPORT_URL = "appDataServer";

    String APP_INSLIST_CONFIG_URL = "appInsListConfigServer";

    String PERMISSION_REQUEST_URL = "permissionServer";

    String CONSENT_CONFIG_URL = "consentConfigServer";

    String REQUEST_URL_FB = "adxServerFb";

    String DNKEEPER_URL = "dnkeeperServer";

    /**
     * As compile-time constants, both version values are copied into any class that reads them, so
     * a change reaches only callers that are recompiled.
     */
    String SDK_VERSION = "13.4.72.300";

    int SDK_VERSION_CODE = 130472300;

}
