/*
 * Builds a new HttpClient that uses a SecureSSLSocketFactory, a SecureX509TrustManager and a
 * CertHostnameVerifier. Calls are serialised on one shared lock, and each call builds a fresh
 * client. Any exception during setup is logged and null is returned, so callers must check the
 * result for null.
 */
package unnamed;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 静态工厂方法提供HttpClient
 */
public class DownloadHttpClientFactory {

    public static final Object LOCK = new Object();

    /**
     * createHttpClient 方法定义
     *
     * @return HttpClient
     */
    public static HttpClient createHttpClient() {
        synchronized (LOCK) {
            HttpClient httpClient = null;
            try {
                SecureSSLSocketFactory sslSocketFactory = SecureSSLSocketFactory.getInstance(AppContext.getContext());
                SecureX509TrustManager trustManager = new SecureX509TrustManager(AppContext.getContext());
                httpClient = new HttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager)
                        .hostnameVerifier(new CertHostnameVerifier()).build();
            } catch (RuntimeException e) {
                // Runtime and checked exceptions are logged with different messages, but both
                // leave httpClient null.
                AppLog.e("ReaderCommon_download_DownloadHttpHelper", "getHttpClient: RuntimeException ", e);
            } catch (Exception e) {
                AppLog.e("ReaderCommon_download_DownloadHttpHelper", "getHttpClient: Exception ", e);
            }
            return httpClient;
        }
    }
}
