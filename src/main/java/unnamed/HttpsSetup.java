/*
 * Installs process-wide HTTPS defaults for HttpsURLConnection: an SSL socket factory and a
 * hostname verifier. Each is taken from SslConfigManager when it supplies one, and a fallback is
 * used otherwise. initialized records whether both defaults were set, and init skips the work once
 * it is true.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.transport.SecureNetSSLSocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpsSetup
{
    public static final HttpsSetup INSTANCE = new HttpsSetup();
    public boolean initialized;

    private void initSsl()
    {
        long start = System.currentTimeMillis();
        // Cleared first, so a failed attempt leaves it false and a later init call retries.
        this.initialized = false;
        SSLSocketFactory sslSocketFactory = null;

        try
        {
            sslSocketFactory = SslConfigManager.getInstance().getCusSSLSocketFactory();
            // A null custom factory falls back to SecureNetSSLSocketFactory. An exception returns
            // before any default is changed.
            if (null == sslSocketFactory) {
                sslSocketFactory = new SecureNetSSLSocketFactory(null);
            }
        }
        catch (Exception e)
        {
            AppLog2.e("HttpClient", "Fail to get SecureNetSSLSocketFactory!", e);
            return;
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);

        try
        {
            HostnameVerifier hostnameVerifier = SslConfigManager.getInstance().getCusHostNameVerifier();
            // Without a custom verifier, Apache's browser-compatible verifier is used.
            if (null == hostnameVerifier) {
                hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            }
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            // Set only after both defaults are in place. A failure at this step leaves the socket
            // factory already changed but initialized false.
            initialized = true;
        }
        catch (Exception e)
        {
            AppLog2.e("HttpClient", "Fail to set DefaultHostnameVerifier!", e);
            return;
        }
        // The timing log is reached only on full success.
        long spent = System.currentTimeMillis() - start;
        AppLog2.i("HttpClient", "initHttpsURLConnection spent " + spent);
    }

    public static HttpsSetup getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns true at once after an earlier success; otherwise it runs initSsl and reports the
     * outcome.
     */
    public boolean init()
    {
        AppLog2.i("HttpClient", "init begin: " + this.initialized);
        if (this.initialized) {
            return true;
        }
        initSsl();
        AppLog2.i("HttpClient", "init end: " + this.initialized);
        return this.initialized;
    }
}
