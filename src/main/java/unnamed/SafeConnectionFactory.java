/*
 * Opens an HTTPS connection for a request and, when the request's config asks for it, installs a
 * socket factory and a hostname verifier from SslConfigManager, or SecureSSLSocketFactory defaults
 * when none are set. The connection is returned not yet connected.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

public class SafeConnectionFactory {
   public SafeConnectionFactory() {
   }

   public static HttpsURLConnection openSafeConnection(URL url, HttpRequest2 request) throws IOException {
      // The cast requires an https URL; the settings below must be applied before the caller
      // connects.
      HttpsURLConnection httpsURLConnection = (HttpsURLConnection)url.openConnection();
      // Without isAegisCertificate the connection keeps its default SSL settings.
      if (request.getConfig().isAegisCertificate()) {
         try {
            SSLSocketFactory sslSocketFactory = SslConfigManager.getInstance().getCusSSLSocketFactory();
            // A null custom factory falls back to a SecureSSLSocketFactory built from the app
            // context.
            if (sslSocketFactory == null) {
               httpsURLConnection.setSSLSocketFactory(SecureSSLSocketFactory.getInstance(AppContext2.getContext()));
            } else {
               httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
            }
         } catch (IOException e) {
            AppLog2.error3("HttpClient", "SecureSSLSocketFactory init failed! : ", e);
            throw new IOException("SecureSSLSocketFactory init failed!");
         } catch (NoSuchAlgorithmException | CertificateException | KeyStoreException | IllegalAccessException | KeyManagementException e) {
            AppLog2.error3("HttpClient", "SecureSSLSocketFactory init failed! : ", e);
            throw new IOException("SecureSSLSocketFactory init failed!");
         }

         // Likewise, a custom hostname verifier takes precedence over BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.
         HostnameVerifier hostnameVerifier = SslConfigManager.getInstance().getCusHostNameVerifier();
         if (hostnameVerifier == null) {
            hostnameVerifier = SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
         }

         httpsURLConnection.setHostnameVerifier(hostnameVerifier);
      }

      return httpsURLConnection;
   }
}
