// Stand-in for the HVI ability SDK class HttpGlobalConfig: process-wide TLS overrides (a socket
// factory and a hostname verifier) that the HTTP layer uses when set. A dynamic config (a provider
// asked on each use) stands behind a fixed socket factory.
package com.huawei.hvi.ability.component.http.transport.beans;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import unnamed.SslConfigManager;

public final class HttpGlobalConfig {
    private static final HttpGlobalConfig INSTANCE = new HttpGlobalConfig();

    private volatile SSLSocketFactory cusSSLSocketFactory;

    private volatile HostnameVerifier cusHostNameVerifier;

    private volatile SslConfigManager.SslSocketFactoryProvider dynamicConfig;

    private HttpGlobalConfig() {
    }

    public static HttpGlobalConfig getInstance() {
        return INSTANCE;
    }

    public SSLSocketFactory getCusSSLSocketFactory() {
        SslConfigManager.SslSocketFactoryProvider provider = dynamicConfig;
        if (cusSSLSocketFactory == null && provider != null) {
            return provider.getSSLSocketFactory();
        }
        return cusSSLSocketFactory;
    }

    public void setCusSSLSocketFactory(SSLSocketFactory factory) {
        this.cusSSLSocketFactory = factory;
    }

    public HostnameVerifier getCusHostNameVerifier() {
        return cusHostNameVerifier;
    }

    public void setCusHostNameVerifier(HostnameVerifier verifier) {
        this.cusHostNameVerifier = verifier;
    }

    public void setDynamicConfig(SslConfigManager.SslSocketFactoryProvider provider) {
        this.dynamicConfig = provider;
    }
}
