/*
 * A process-wide holder, reached through the eagerly created INSTANCE, for a custom
 * HostnameVerifier and an SSLSocketFactory provider that callers install with the setters and read
 * with the getters. Both start null. The factory is fetched from the provider on every
 * getCusSSLSocketFactory call rather than stored, so replacing the provider takes effect on the
 * next call.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class SslConfigManager {

    public HostnameVerifier hostNameVerifier;

    public SslSocketFactoryProvider sslFactoryProvider;

    public static final SslConfigManager INSTANCE = new SslConfigManager();

    public static SslConfigManager getInstance() {
        return INSTANCE;
    }

    public HostnameVerifier getCusHostNameVerifier() {
        return hostNameVerifier;
    }

    public SSLSocketFactory getCusSSLSocketFactory(){
        if (sslFactoryProvider == null) {
            return null;
        }

        return sslFactoryProvider.getSSLSocketFactory();
    }

    public void setCusHostNameVerifier(HostnameVerifier hostNameVerifier) {
        this.hostNameVerifier = hostNameVerifier;
    }

    public void setDynamicConfig(SslSocketFactoryProvider sslFactoryProvider) {
        this.sslFactoryProvider = sslFactoryProvider;
    }

    public interface SslSocketFactoryProvider {
        SSLSocketFactory getSSLSocketFactory();
    }
}
