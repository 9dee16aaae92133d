// Stand-in for the HVI ability SDK class HttpProtocolConfig: whether requests marked for HTTP/2 take
// the REST client path. Off unless the system property hvi.http.v2 is "true" or it is set here.
package com.huawei.hvi.ability.util;

public final class HttpProtocolConfig {
    private static final HttpProtocolConfig INSTANCE = new HttpProtocolConfig();

    private volatile boolean useHttpV2 = Boolean.parseBoolean(System.getProperty("hvi.http.v2", "false"));

    private HttpProtocolConfig() {
    }

    public static HttpProtocolConfig getInstance() {
        return INSTANCE;
    }

    public boolean isUseHttpV2() {
        return useHttpV2;
    }

    public void setUseHttpV2(boolean useHttpV2) {
        this.useHttpV2 = useHttpV2;
    }
}
