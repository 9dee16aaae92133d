package unnamed;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.huawei.hvi.ability.component.log.Logger;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Decides what a web page does on an SSL error: it goes on only when the server's certificate is
 * in its validity period and trusted by the system's CA store; otherwise the load is cancelled.
 */
public final class CertificateUtils {

    private static final String TAG = "CertificateUtils";

    private CertificateUtils() {
    }

    /**
     * @param handler the handler of the web view's SSL error
     * @param error the error
     * @param context the page's context (not needed for the check)
     */
    public static void checkServerCertificateNew(SslErrorHandler handler, SslError error, Context context) {
        if (handler == null) {
            return;
        }
        if (isTrusted(error)) {
            Logger.i(TAG, "checkServerCertificateNew: certificate trusted, proceed");
            handler.proceed();
        } else {
            Logger.w(TAG, "checkServerCertificateNew: certificate not trusted, cancel");
            handler.cancel();
        }
    }

    private static boolean isTrusted(SslError error) {
        if (error == null) {
            return false;
        }
        SslCertificate sslCertificate = error.getCertificate();
        if (sslCertificate == null) {
            return false;
        }
        X509Certificate certificate = sslCertificate.getX509Certificate();
        if (certificate == null) {
            return false;
        }
        try {
            certificate.checkValidity();
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(new X509Certificate[] {certificate},
                            certificate.getPublicKey().getAlgorithm());
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "isTrusted: " + e.getMessage());
        }
        return false;
    }
}
