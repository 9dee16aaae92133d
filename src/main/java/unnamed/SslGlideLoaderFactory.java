/*
 * Base for Glide loader factories that share one HttpClient built with a SecureSSLSocketFactory, a
 * SecureX509TrustManager and a CertHostnameVerifier. getOrCreateClient builds it lazily with
 * double-checked locking on the class monitor. On any caught failure sslInitSuccess becomes false
 * and sharedClient stays null, so a later call tries again. The no-argument constructor hands that
 * shared client, possibly null, to the client constructor.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public abstract class SslGlideLoaderFactory<T> implements ModelLoaderFactory<T, InputStream> {
    /**
     * Outcome of the latest build attempt; false before any attempt.
     */
    public static volatile boolean sslInitSuccess;
    public HttpClient client;
    /**
     * volatile so a client published by one thread is fully visible to readers outside the lock.
     */
    public static volatile HttpClient sharedClient;

    public static HttpClient getOrCreateClient() {
        if (sharedClient == null) {
            synchronized (SslGlideLoaderFactory.class) {
                // The second check stops two threads that both passed the first check from each
                // building a client.
                if (sharedClient == null) {
                    try {
                        SecureSSLSocketFactory sslSocketFactory = SecureSSLSocketFactory.getInstance(AppContext2.getContext());
                        SecureX509TrustManager trustManager = new SecureX509TrustManager(AppContext2.getContext());
                        sharedClient = new HttpClient.Builder()
                                .sslSocketFactory(sslSocketFactory,trustManager)
                                .hostnameVerifier(new CertHostnameVerifier())
                                .build();
                        // Set only after build() returns, so it marks a completed client.
                        sslInitSuccess = true;
                    } catch (SocketTimeoutException e) {
                        // Each failure type is logged with its own message, and sharedClient is
                        // not assigned.
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "socket timeOut!", e);
                    } catch (ConnectException e) {
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "connect error!", e);
                    } catch (IOException e) {
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "init SSL failed IO error!", e);
                    } catch (CertificateException e) {
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "init SSL failed Certificate error!", e);
                    } catch (NoSuchAlgorithmException e) {
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "init SSL failed NoSuchAlgorithm error!", e);
                    } catch (KeyStoreException e) {
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "init SSL failed KeyStore error!", e);
                    } catch (KeyManagementException e) {
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "init SSL failed KeyManagement error!", e);
                    } catch (IllegalAccessException e) {
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "init SSL failed IllegalAccess error!", e);
                    } catch (RuntimeException e) {
                        sslInitSuccess = false;
                        AppLog2.e("ReaderUtils_Glide-LoaderFactory", "init SSL failed runtime exception!", e);
                    }
                }
            }
        }
        return sharedClient;
    }

    /**
     * Creates factory that uses the shared HttpClient.
     */
    public SslGlideLoaderFactory() {
        this(getOrCreateClient());
    }

    public static boolean isSSLFactoryHasInitSuccess() {
        // Calls getOrCreateClient under the same re-entrant class lock so the flag reflects at
        // least one attempt.
        synchronized (SslGlideLoaderFactory.class) {
            getOrCreateClient();
            return sslInitSuccess;
        }
    }

    /**
     * Creates factory that uses the provided HttpClient.
     *
     * @param client HttpClient to use.
     */
    public SslGlideLoaderFactory(HttpClient client) {
        // Stored per instance; the shared static client is not affected.
        this.client = client;
    }

    /**
     * Nothing is released; the shared client outlives each factory.
     */
    @Override
    public void teardown() {
    }


}
