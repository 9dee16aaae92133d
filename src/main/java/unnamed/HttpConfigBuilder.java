/*
 * Mutable holder for two optional TLS settings, a hostname verifier and an SSL socket factory
 * provider. build() returns an empty instance, and each setter returns this so calls can chain, as
 * in build().setCusHostNameVerifier(v).setDynamicConfig(p). Fields never set stay null.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;

public final class HttpConfigBuilder {
    public HostnameVerifier cusHostNameVerifier;
    public SslConfigManager.SslSocketFactoryProvider dynamicConfig;

    public static HttpConfigBuilder build(){
        return new HttpConfigBuilder();
    }

    public HostnameVerifier getCusHostNameVerifier() {
        return this.cusHostNameVerifier;
    }

    public SslConfigManager.SslSocketFactoryProvider getDynamicConfig() {
        return this.dynamicConfig;
    }

    public HttpConfigBuilder setCusHostNameVerifier(HostnameVerifier hostnameVerifier) {
        this.cusHostNameVerifier = hostnameVerifier;
        return this;
    }

    public HttpConfigBuilder setDynamicConfig(SslConfigManager.SslSocketFactoryProvider sslSocketFactoryProvider) {
        this.dynamicConfig = sslSocketFactoryProvider;
        return this;
    }
}
